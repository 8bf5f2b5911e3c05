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
import b5.k_2;
import b5.s_2;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;
import f.c_2;

/**
 * Transmitter screen clicks: 0 shares an invite link for the current room, and any other value
 * pauses or resumes the microphone stream.
 */
public final class TransmitterClickListener implements View.OnClickListener {
   public final int action;
   public final TransmitterFragment fragment;

   public TransmitterClickListener(TransmitterFragment f, int s) {
      super();
      this.action = s;
      this.fragment = f;
   }

   @Override // android.view.View$OnClickListener
   public final void onClick(View v) {
      int currentAction = this.action;
      TransmitterFragment f = this.fragment;
      switch (currentAction) {
         case 0:
            g7.d_2.h(f, "this$0");
            String roomCode = RoomSession.getInstance().roomId;
            t6.h_2 dynamicLinks = (t6.h_2) s6.b_2.a();
            dynamicLinks.getClass();
            c_2 linkBuilder = new c_2(dynamicLinks);
            // The room code is appended as it is, and a null room id becomes the text "null" in
            // the link.
            Uri uri = Uri.parse(f.r(R.string.dynamic_link_base_link) + "?invite=receiver&room=" + roomCode);
            ((Bundle) linkBuilder.A).putParcelable("link", uri);
            linkBuilder.y(f.r(R.string.dynamic_link_prefix_url));
            s6.a_2 apnBundle = new s6.a_2(f.S().getPackageName());
            ((Bundle) linkBuilder.A).putAll(apnBundle.a);
            // The result goes to a TransmitterStateObserver of kind 1, which opens the share
            // chooser once the task yields a link.
            s_2 shortLinkTask = linkBuilder.j();
            TransmitterStateObserver observer = new TransmitterStateObserver(f, 1);
            ResultForwarder resultForwarder = new ResultForwarder(2, observer);
            shortLinkTask.getClass();
            u1.o executor = k_2.a;
            shortLinkTask.c(executor, resultForwarder);
            shortLinkTask.b(executor, new DispatchCallback(28));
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

               // Without premium or free access, the mic stream is shut down and marked STOPPED
               // before the banner opens, and the toggle below is skipped.
               if ( !billingViewModel.hasFreeAccess()) {
                  MicEventViewModel viewModel = f.viewModel;
                  if (viewModel == null) {
                     g7.d_2.U("viewModel");
                     throw null;
                  }

                  Log.d("MicEventState", "deInit()");
                  viewModel.mideRen.deInit();
                  viewModel.updateStatus(MicStatus.STOPPED);
                  f.X(new Intent(f.R(), BannerActivity.class));
                  break;
               }
            }

            // State 1 pauses the stream and moves to 2, and state 2 resumes it and moves to 1. Any
            // other state, such as 3 set when no receivers are found, leaves the stream untouched.
            int transmitState = f.transmitState;
            if (transmitState != 1) {
               if (transmitState == 2) {
                  MicEventViewModel resumeViewModel = f.viewModel;
                  if (resumeViewModel == null) {
                     g7.d_2.U("viewModel");
                     throw null;
                  }

                  resumeViewModel.mideRen.resume();
                  f.applyTransmitState(1);
               }
            } else {
               MicEventViewModel pauseViewModel = f.viewModel;
               if (pauseViewModel == null) {
                  g7.d_2.U("viewModel");
                  throw null;
               }

               pauseViewModel.mideRen.pause();
               f.applyTransmitState(2);
            }
            break;
      }
   }
}
