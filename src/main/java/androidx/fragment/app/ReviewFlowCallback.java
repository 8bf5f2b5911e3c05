package androidx.fragment.app;

import com.evnovio.recorder.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Merged task listener of the kinds the code constructs. 20: once the in-app review flow has been
 * requested, it is launched over the main screen; when that ends, the rate request is not asked
 * again (SP_RA_NEED false).
 */
public final class ReviewFlowCallback implements OnCompleteListener {
    public final Object manager;
    public final int kind;
    public final Object target;

    public ReviewFlowCallback(Object manager, int kind, Object target) {
        this.manager = manager;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 20:
                MainActivity mainActivity = (MainActivity) this.target;
                if (task.isSuccessful()) {
                    ((ReviewManager) this.manager).launchReviewFlow(mainActivity, (ReviewInfo) task.getResult())
                            .addOnCompleteListener(launched ->
                                    mainActivity.getPreferences().edit().putBoolean("SP_RA_NEED", false).apply());
                }
                return;
        }
    }
}
