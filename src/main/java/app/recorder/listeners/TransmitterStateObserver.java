package app.recorder.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.e0_2;
import app.clicks.DialogDismissListener;
import app.context.ContextProvider;
import app.mideren.MicStatus;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.mymedia.recorder.R;
import f.e_2;
import f.i_2;
import app.session.d_2;
import t6.n_2;

/**
 * Observer with two kinds: 0 reacts to MicStatus changes, and any other kind shares an invitation
 * link from the short-link result.
 */
public final class TransmitterStateObserver extends b9.h_2 implements a9.l_2 {
   public final int kind;
   public final TransmitterFragment fragment;

   public TransmitterStateObserver(TransmitterFragment f, int k) {
      super(1);
      this.kind = k;
      this.fragment =f;
   }

   @Override
   public final Object b(Object value) {
      s8.h_2 unit = s8.h_2.a;
      int currentKind = this.kind;
      final TransmitterFragment f = this.fragment;
      switch(currentKind) {
         case 0:
            MicStatus state = (MicStatus) value;
            // A null status is ignored.
            if (state == null) {
               return unit;
            }

            int transmitState = 1;
            String TAG =  "TransmitterFragment";

            String message;
            // Case numbers come from MicStatusSwitchMap. Statuses with no entry land on default
            // and are ignored without logging.
            switch (MicStatusSwitchMap.$SwitchMap$app$mideren$MicStatus[state.ordinal()]) {
               case 1:
                  message = "state = REGISTERED";
                  break;
               case 2:
                  message = "state = REGISTERING";
                  break;
               case 3:
                  message = "state = UNREGISTERED";
                  break;
               case 4:
                  message = "state = REGISTRATION_FAILED";
                  break;
               case 5:
               case 6:
                  message = "event = STOPPED | ERROR (" + state + ')';
                  break;
               // Cases 7 and 13 mark the screen as transmitting (1), and 12 marks it paused (2).
               // These values match the pause and resume toggle in TransmitterClickListener.
               case 7:
               case 13:
                  f.applyTransmitState(transmitState);
                  return unit;
               case 8:
                  // State 3 is neither 1 nor 2, so the toggle in TransmitterClickListener does
                  // nothing until another status resets it. The warning tells the user no
                  // receivers are present.
                  f.applyTransmitState(3);
                  e0_2 activity = f.R();
                  i_2 dialogBuilder = new i_2(activity);
                  e_2 params = dialogBuilder.a;
                  params.d = params.a.getText(R.string.ad_title_warning);
                  String noReceiversMessage = ContextProvider.getContext().getString(R.string.ad_message_no_receivers);
                  dialogBuilder.a.f = noReceiversMessage;
                  dialogBuilder.setPositiveButton(R.string.ad_button_ok, new DialogDismissListener(5)).create().show();
                  return unit;
               case 9:
                  message = "Record_save_started";
                  break;
               case 10:
                  message = "Record_saving_fail";
                  break;
               case 11:
                  message = "Record_saved";
                  break;
               case 12:
                  Log.d(TAG, "Record_paused");
                  f.applyTransmitState(2);
                  return unit;
               default:
                  return unit;
            }

            Log.d(TAG, message);
            return unit;
         default:
            n_2 result1 = (n_2) (d_2) value;
            Uri mInvitationUrl = result1.x;

            // With no link in the result, nothing is shared and no error is shown.
            if (mInvitationUrl!=null) {
               Intent shareIntent = new Intent(Intent.ACTION_SEND);
               shareIntent.setType("text/plain");
               shareIntent.putExtra(Intent.EXTRA_SUBJECT,this.fragment.r(com.evnovio.player.R.string.app_name) + " App");
               shareIntent.putExtra(Intent.EXTRA_TEXT, mInvitationUrl.toString());
               this.fragment.X(Intent.createChooser(shareIntent, this.fragment.r(R.string.share_link)));
            }

            break;
      }

      return unit;
   }
}
