/*
 * An adapter that shows a list of banner images fixed when it is built. Each row holds one
 * ImageView.
 */
package com.evnovio.recorder.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.recorder.R
import com.evnovio.recorder.data.Banner

/**
 * The list is fixed at construction and no notify call exists, so the row count never changes.
 */
class OnBoardingAdapter(private val bannersList: List<Banner>) :
    RecyclerView.Adapter<OnBoardingAdapter.OnBoardingViewHolder>() {

    class OnBoardingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_banner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner, parent, false)

        return OnBoardingViewHolder(view)
    }

    override fun onBindViewHolder(holder: OnBoardingViewHolder, position: Int) {
        val banner = bannersList[position]
        // Each banner's id is used directly as a drawable resource id.
        holder.image.setImageResource(banner.id)
    }

    override fun getItemCount() = bannersList.size
}
