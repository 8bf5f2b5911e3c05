/*
 * Holds the banner row's image and two text views, looked up once when the holder is created so
 * each bind skips searching the view tree.
 */
package app.records;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mymedia.recorder.R;

import androidx.recyclerview.widget.RecyclerView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView bannerImage;
    public final TextView titleText;
    public final TextView subtitleText;

    public BannerViewHolder(View view) {
        super(view);
        bannerImage = view.findViewById(R.id.iv_banner);
        titleText = view.findViewById(R.id.tv_title);
        subtitleText = view.findViewById(R.id.tv_subtitle);
    }
}
