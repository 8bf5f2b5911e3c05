/*
 * A RecyclerView adapter that lists built-in microphones. Each row shows the device name and a
 * check mark when that mic is selected, and a tap passes the row's device to the callback given at
 * construction.
 */
package com.evnovio.recorder.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.recorder.R
import com.evnovio.recorder.data.BuiltInMic
import com.evnovio.recorder.engine.utils.devices.AudioDeviceEntry

class BuiltInMicsAdapter(
    private val onItemClick: (AudioDeviceEntry) -> Unit
) : RecyclerView.Adapter<BuiltInMicsAdapter.BuiltInViewHolder>() {

    /**
     * The list is read-only, so a change of selection needs a new list assigned here, which then
     * redraws every row.
     */
    var mics: List<BuiltInMic> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class BuiltInViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val micName: TextView = view.findViewById(R.id.tv_built_in_mic_name)

        val checkMark: ImageView = view.findViewById(R.id.iv_built_in_mic_mark)

        val clItemBuiltInMic: ConstraintLayout = view.findViewById(R.id.cl_item_built_in_mic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuiltInViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_built_in_mic, parent, false)
        return BuiltInViewHolder(view)
    }

    override fun onBindViewHolder(holder: BuiltInViewHolder, position: Int) {
        val mic = mics[position]
        holder.micName.text = mic.device.name
        if (mic.isSelected) holder.checkMark.visibility = View.VISIBLE
        else holder.checkMark.visibility = View.INVISIBLE
        // Set again on every bind, so a recycled row reports the device it shows now and not the
        // one it showed before.
        holder.clItemBuiltInMic.setOnClickListener { onItemClick(mic.device) }
    }

    override fun getItemCount() = mics.size
}
