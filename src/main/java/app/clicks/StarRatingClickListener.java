/*
 * Turns a click on one of five star images into a rating. It repaints the stars to show the
 * choice, then after 100 ms on the main thread passes the context, the rating and the dialog to a
 * TaskRunnable.
 */
package app.clicks;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.TaskRunnable;

import app.versioning.NullChecks;

import com.mymedia.recorder.R;

import compat.ContextResources;

public final class StarRatingClickListener implements View.OnClickListener {
    public final ImageView[] stars;
    public final Context context;
    public final AlertDialog dialog;

    public StarRatingClickListener(ImageView[] stars, Context context, AlertDialog dialog) {
        this.stars = stars;
        this.context = context;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageView[] stars = this.stars;
        NullChecks.requireParameter(stars, "$array");
        Context context = this.context;
        NullChecks.requireParameter(context, "$context");
        int clickedIndex = -1;
        // Stars up to and including the clicked one are filled, the rest are emptied
        for (int i = 0; i < 5; i++) {
            ImageView imageView = stars[i];
            int drawableId = clickedIndex == -1 ? R.drawable.svg_rate_star_fill : R.drawable.svg_rate_star_empty;
            imageView.setImageDrawable(ContextResources.getDrawable(context, drawableId));
            if (view.getId() == stars[i].getId()) {
                clickedIndex = i;
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(context, clickedIndex + 1, this.dialog, 7), 100L);
    }
}
