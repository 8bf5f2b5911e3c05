/*
 * Handles a dialog button in one of two ways chosen by kind, with target holding the object that
 * branch needs. Kind 0 starts a Play in-app review request on behalf of MainActivity. Any other
 * kind cancels the dialog and rebuilds a ReceiverFragment's view models.
 */
package app.clicks;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.ReviewFlowCallback;

import app.versioning.NullChecks;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;

   public ReviewDialogClickListener(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.kind) {
         case 0: {
            // target must be a MainActivity for kind 0 and a ReceiverFragment for any other kind;
            // a mismatched pairing fails with a ClassCastException.
            MainActivity mainActivity = (MainActivity) this.target;
            NullChecks.requireParameter(mainActivity, "this$0");
            Context applicationContext = mainActivity.getApplicationContext();
            // Falls back to the activity itself when it returns no application context.
            Context context = applicationContext == null ? mainActivity : applicationContext;
            ReviewManager reviewManager = ReviewManagerFactory.create(context);
            Task task = reviewManager.requestReviewFlow();
            NullChecks.requireValue(task, "manager.requestReviewFlow()");
            // The request is asynchronous; ReviewFlowCallback is handed the manager and the
            // activity and receives the task once it completes.
            task.addOnCompleteListener(new ReviewFlowCallback(reviewManager, 20, mainActivity));
         }
            break;
         default: {
            ReceiverFragment receiverFragment = (ReceiverFragment) this.target;
            NullChecks.requireParameter(receiverFragment, "this$0");
            dialogInterface.cancel();
            receiverFragment.reinitViewModels();
         }
            break;
      }
   }
}
