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
    public final ImageView[] $this_apply;
    public final Context $context;
    public final AlertDialog $dialog;

    public StarRatingClickListener(ImageView[] imageViewArr, Context context, AlertDialog alertDialog) {
        this.$this_apply = imageViewArr;
        this.$context = context;
        this.$dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The array must hold at least five stars, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        ImageView[] imageViewArr = this.$this_apply;
        NullChecks.requireParameter(imageViewArr, "$array");
        Context context = this.$context;
        NullChecks.requireParameter(context, "$context");
        // -1 means the clicked star has not been reached yet. The drawable is picked before the
        // index is recorded, which is why the clicked star itself is filled.
        int i11 = -1;
        // Stars up to and including the clicked one are filled, the rest are emptied
        for (int i10 = 0; i10 < 5; i10++) {
            ImageView imageView = imageViewArr[i10];
            int i12 = i11 == -1 ? R.drawable.svg_rate_star_fill : R.drawable.svg_rate_star_empty;
            imageView.setImageDrawable(ContextResources.getDrawable(context, i12));
            if (view.getId() == imageViewArr[i10].getId()) {
                i11 = i10;
            }
        }
        // The rating is the clicked index plus one (1 to 5). If the view matches no star, all five
        // are filled and 0 is passed. The 100 ms delay lets the new stars draw before the task
        // runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(context, i11 + 1, this.$dialog, 7), 100L);
    }
}
