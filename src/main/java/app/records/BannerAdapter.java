/*
 * Shows a list of Banner items in a RecyclerView, one row each, inflating item_banner for every
 * holder and filling its image, title and subtitle from the banner's fields. The list is kept by
 * reference, so the row count follows the list's current size.
 */
package app.records;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mymedia.recorder.R;

import model.Banner;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdapter extends RecyclerView.Adapter {
    public final List banners;

    public BannerAdapter(List list) {
        this.banners = list;
    }

    @Override
    public final int getItemCount() {
        return this.banners.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder below only ever builds BannerViewHolder.
        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        Banner banner = (Banner) this.banners.get(position);
        // imageId goes in as a drawable resource id, not as a bitmap or path.
        bannerHolder.bannerImage.setImageResource(banner.imageId);
        bannerHolder.titleText.setText(banner.titleId);
        bannerHolder.subtitleText.setText(banner.subtitleId);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so RecyclerView adds the row itself later, while the parent's
        // layout params still shape it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026      false\n            )");
        return new BannerViewHolder(view);
    }
}
