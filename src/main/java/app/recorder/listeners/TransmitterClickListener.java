/*
 * Handles clicks on the transmitter screen. Action 0 builds a Firebase short dynamic link that
 * invites a receiver into the current room. On success, on the main thread, the result goes to
 * TransmitterStateObserver kind 1, which opens a share sheet. Any other action toggles
 * transmission between running and paused. Before that, users without premium or free access are
 * sent to the banner screen and mic events are stopped.
 */
package app.recorder.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.clicks.ResultForwarder;
import app.media.internal.DispatchCallback;
import app.mideren.MicStatus;
import app.room.RoomSession;
import app.viewmodel.MicEventViewModel;
import app.viewmodel.PurchaseViewModel;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.concurrent.Executor;

public final class TransmitterClickListener implements View.OnClickListener {
   public final int action;
   public final TransmitterFragment fragment;

   public TransmitterClickListener(TransmitterFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override // android.view.View$OnClickListener
   public final void onClick(View v) {
      TransmitterFragment f = this.fragment;
      int currentAction = this.action;
      switch (currentAction) {
         case 0:
            g7.d_2.h(f, "this$0");
            String roomCode = RoomSession.getInstance().roomId;
            DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
            // The room id is appended as it is: with a room of abc12 the link ends in
            // ?invite=receiver&room=abc12.
            Uri uri = Uri.parse(f.getString(R.string.dynamic_link_base_link) + "?invite=receiver&room=" + roomCode);
            linkBuilder.setLink(uri);
            linkBuilder.setDomainUriPrefix(f.getString(R.string.dynamic_link_prefix_url));
            // The Android parameters carry this app's package name, so the link targets this app
            // on Android.
            DynamicLink.AndroidParameters androidParameters = new DynamicLink.AndroidParameters.Builder(f.requireContext().getPackageName()).build();
            linkBuilder.setAndroidParameters(androidParameters);
            Task<ShortDynamicLink> shortLinkTask = linkBuilder.buildShortDynamicLink();
            TransmitterStateObserver observer = new TransmitterStateObserver(f, 1);
            // TransmitterStateObserver kind 1 casts its value to ShortDynamicLink; ResultForwarder
            // wraps it as the success listener.
            ResultForwarder resultForwarder = new ResultForwarder(2, observer);
            // Both listeners run on the main thread executor, so the share chooser is started from
            // the UI thread.
            Executor executor = TaskExecutors.MAIN_THREAD;
            shortLinkTask.addOnSuccessListener(executor, resultForwarder);
            shortLinkTask.addOnFailureListener(executor, new DispatchCallback(28));
            break;
         default:

            g7.d_2.h(f, "this$0");
            PurchaseViewModel billingViewModel = f.fragmentViewModel;
            if (billingViewModel == null) {
               g7.d_2.U("billingViewModel");
               throw null;
            }

            if ( !billingViewModel.isPremium()) {
               billingViewModel = f.fragmentViewModel;
               if (billingViewModel == null) {
                  g7.d_2.U("billingViewModel");
                  throw null;
               }

               if ( !billingViewModel.hasFreeAccess()) {
                  // For a user who is neither premium nor has free access, mic events are
                  // released, STOPPED is posted and the banner opens, while transmitState stays
                  // unchanged.
                  MicEventViewModel viewModel = f.viewModel;
                  if (viewModel == null) {
                     g7.d_2.U("viewModel");
                     throw null;
                  }

                  Log.d("MicEventState", "deInit()");
                  viewModel.micEvents.release();
                  viewModel.postEvent(MicStatus.STOPPED);
                  f.startActivity(new Intent(f.requireActivity(), BannerActivity.class));
                  break;
               }
            }

            // A transmitState of 1 is paused and becomes 2, and 2 is resumed and becomes 1. Any
            // other value, such as the 3 set when no receivers are found, makes the click do
            // nothing.
            int transmitState = f.transmitState;
            if (transmitState != 1) {
               if (transmitState == 2) {
                  MicEventViewModel resumeViewModel = f.viewModel;
                  if (resumeViewModel == null) {
                     g7.d_2.U("viewModel");
                     throw null;
                  }

                  resumeViewModel.micEvents.resume();
                  f.applyTransmitState(1);
               }
            } else {
               MicEventViewModel pauseViewModel = f.viewModel;
               if (pauseViewModel == null) {
                  g7.d_2.U("viewModel");
                  throw null;
               }

               pauseViewModel.micEvents.pause();
               f.applyTransmitState(2);
            }
            break;
      }
   }
}
