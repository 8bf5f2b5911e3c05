package app.recorder.listeners;

import android.view.View;

import com.evnovio.recorder.ui.fragments.RecorderFragment;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * The recorder screen's review banner, shown while a review is still wanted (SP_RA_NEED) and the
 * remote "AppAndroidReview" value (installTime) is not 0. A click asks Play for its in-app review
 * flow and launches it when Play grants one; the review counts as asked either way, so the banner
 * goes and stays away.
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final long installTime;
    public final RecorderFragment fragment;

    public ReviewClickListener(long installTime, RecorderFragment fragment) {
        this.installTime = installTime;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RecorderFragment fragment = this.fragment;
        fragment.preferences.edit().putBoolean("SP_RA_NEED", false).apply();
        fragment.getBinding().layoutReview.setVisibility(View.GONE);
        fragment.getBinding().ivCustomization.setEnabled(true);
        ReviewManager manager = ReviewManagerFactory.create(fragment.requireContext());
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful() && fragment.getActivity() != null) {
                manager.launchReviewFlow(fragment.getActivity(), task.getResult());
            }
        });
    }
}
