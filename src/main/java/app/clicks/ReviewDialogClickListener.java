package app.clicks;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.emoji2.text.ServiceLogger;
import androidx.fragment.app.ReviewFlowCallback;

import app.versioning.NullChecks;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;

import connection.ConnectorTask;
import connection.ServiceConnector;

import errors.StoreUnavailableException;

import flags.FeatureFlags;

import handlers.ReviewHandler;

import review.ReviewService;

import tasks.TaskCompletion;
import tasks.TaskResult;

/**
 * kind selects the action. kind 0 expects target to be a MainActivity, and any other kind expects
 * a ReceiverFragment. A mismatched pair throws ClassCastException at the cast.
 */
public final class ReviewDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;

   public ReviewDialogClickListener(Object obj, int i10) {
      this.kind = i10;
      this.target = obj;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i10) {
      switch (this.kind) {
         case 0: {
            int i11 = MainActivity.initialTab;
            MainActivity mainActivity = (MainActivity) this.target;
            NullChecks.requireParameter(mainActivity, "this$0");
            Context applicationContext = mainActivity.getApplicationContext();
            // Falls back to the activity itself when there is no application context.
            Context activity = applicationContext == null ? mainActivity : applicationContext;
            Object[] objArr = new Object[1];
            ReviewHandler reviewHandler = new ReviewHandler(new ReviewService(activity));
            ReviewService service = (ReviewService) reviewHandler.service;
            ServiceLogger logger = ReviewService.logger;
            objArr[0] = service.callerName;
            logger.info("requestInAppReview (%s)", objArr);
            TaskResult task;
            // With no connector, the Play Store service cannot be reached. The returned task has
            // already failed with StoreUnavailableException, and the error is logged only when
            // ERROR (6) is loggable.
            if (service.connector == null) {
               Object[] emptyArgs = new Object[0];
               if (Log.isLoggable("PlayCore", 6)) {
                  Log.e("PlayCore",
                          ServiceLogger.format(logger.tag,
                                  "Play Store app is either not installed or not the official version", emptyArgs));
               }
               task = FeatureFlags.failed(new StoreUnavailableException());
            } else {
               TaskCompletion completion = new TaskCompletion();
               ServiceConnector connector = service.connector;
               ConnectorTask requestTask = new ConnectorTask(service, completion, completion, 2);
               // The completion is registered under the lock before any connect attempt, so it is
               // already pending when the connect task runs.
               synchronized (connector.lock) {
                  connector.pendingTasks.add(completion);
                  completion.task.addCompleteListener(new ReviewHandler(connector, 18, completion));
               }
               synchronized (connector.lock) {
                  // getAndIncrement runs on every request. A previous count above zero means a
                  // connection was already requested, which is only logged at DEBUG (3).
                  if (connector.connectCount.getAndIncrement() > 0) {
                     ServiceLogger connectorLogger = connector.logger;
                     Object[] noArgs = new Object[0];
                     if (Log.isLoggable("PlayCore", 3)) {
                        Log.d("PlayCore",
                                ServiceLogger.format(connectorLogger.tag, "Already connected to the service.", noArgs));
                     }
                  }
               }
               // The review request is wrapped in the connect task and posted to the connector's
               // handler, so it runs off the caller's thread.
               ConnectorTask connectTask = new ConnectorTask(connector, completion, requestTask, 0);
               connector.handler().post(connectTask);
               task = completion.task;
            }
            NullChecks.requireValue(task, "manager.requestReviewFlow()");
            // The result is handled asynchronously. mainActivity is held by the listener until the
            // task completes.
            task.addCompleteListener(new ReviewFlowCallback(reviewHandler, 20, mainActivity));
         }
            break;
         default: {
            int i12 = ReceiverFragment.INITIAL_STATE;
            ReceiverFragment receiverFragment = (ReceiverFragment) this.target;
            NullChecks.requireParameter(receiverFragment, "this$0");
            // Cancels the dialog before the view models are rebuilt.
            dialogInterface.cancel();
            receiverFragment.reinitViewModels();
         }
            break;
      }
   }
}
