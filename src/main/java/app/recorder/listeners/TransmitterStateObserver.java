/*
 * Observes the transmitter screen, with kind 0 reacting to MicStatus values and any other kind
 * sharing a short dynamic link. MicStatus values become case numbers through MicStatusSwitchMap.
 * Each case is then logged, mapped onto the fragment's transmit state, or, for case 8, turned into
 * a warning dialog about missing receivers. The share path builds a plain-text send intent holding
 * the link and shows it in a chooser.
 */
package app.recorder.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import app.clicks.DialogDismissListener;
import com.evnovio.App;
import app.mideren.MicStatus;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.mymedia.recorder.R;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TransmitterStateObserver extends Lambda<Unit> implements Function1<Object, Unit> {
   public final int kind;
   public final TransmitterFragment fragment;

   public TransmitterStateObserver(TransmitterFragment fragment, int kind) {
      super(1);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Unit invoke(Object value) {
      Unit unit = Unit.INSTANCE;
      final TransmitterFragment f = this.fragment;
      int currentKind = this.kind;
      switch (currentKind) {
         case 0:
            MicStatus state = (MicStatus) value;
            // Null statuses are dropped before ordinal() would be called on them.
            if (state == null) {
               return unit;
            }

            // Cases 7 and 13 apply 1, the state TransmitterClickListener pauses; case 12 applies
            // 2, the paused state, and case 8 applies 3.
            int transmitState = 1;
            String tag = "TransmitterFragment";

            String message;
            // Example: a status with ordinal 5 maps to case 7 and sets transmit state 1. Ordinal 8
            // maps to case 14, which has no branch here and is ignored, just like an unmapped 0.
            switch (MicStatusSwitchMap.caseByOrdinal[state.ordinal()]) {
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
                  // Cases 5 and 6 share one log line that includes the status itself.
                  message = "event = STOPPED | ERROR (" + state + ')';
                  break;
               case 7:
               case 13:
                  f.applyTransmitState(transmitState);
                  return unit;
               case 8:
                  f.applyTransmitState(3);
                  FragmentActivity activity = f.requireActivity();
                  AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                  dialogBuilder.setTitle(R.string.ad_title_warning);
                  // The message text is read from the application-wide App instance, not from the
                  // fragment.
                  String noReceiversMessage = App.application.getString(R.string.ad_message_no_receivers);
                  dialogBuilder.setMessage(noReceiversMessage);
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
                  Log.d(tag, "Record_paused");
                  f.applyTransmitState(2);
                  return unit;
               default:
                  return unit;
            }

            Log.d(tag, message);
            return unit;
         default:
            ShortDynamicLink shortLink = (ShortDynamicLink) value;
            Uri invitationUrl = shortLink.getShortLink();

            // A link without a short URI is skipped and nothing is shared.
            if (invitationUrl != null) {
               Intent shareIntent = new Intent(Intent.ACTION_SEND);
               shareIntent.setType("text/plain");
               // The subject is the app name followed by App, and the body carries only the link
               // text.
               shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.fragment.getString(com.evnovio.player.R.string.app_name) + " App");
               shareIntent.putExtra(Intent.EXTRA_TEXT, invitationUrl.toString());
               this.fragment.startActivity(Intent.createChooser(shareIntent, this.fragment.getString(R.string.share_link)));
            }

            break;
      }

      return unit;
   }
}
