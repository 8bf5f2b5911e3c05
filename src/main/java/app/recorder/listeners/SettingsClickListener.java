/*
 * Handles clicks on the settings screen: actions 0 and 1 navigate to the built-in mics and records
 * screens. Any other action opens the receiver flow through a chain of gates. It first requests
 * the microphone and location permissions if any is missing. It then shows a dialog while the
 * recorder is recording, playing back a recording or playing, and sends users without premium or
 * free access to the banner screen. Only then does it release the recorder and navigate.
 */
package app.recorder.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.clicks.DialogDismissListener;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.RecorderViewModel2;
import audio2.PlayerState;
import com.evnovio.recorder.ui.fragments.SettingsFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

public final class SettingsClickListener implements View.OnClickListener {
   public final int action;
   public final SettingsFragment fragment;

   public SettingsClickListener(SettingsFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override // android.view.View$OnClickListener
   public final void onClick(View v) {
      SettingsFragment f = this.fragment;
      int currentAction = this.action;
      switch (currentAction) {
         case 0:
            g7.d_2.h(f, "this$0");
            androidx.navigation.fragment.NavHostFragment.findNavController(f).navigate(R.id.action_settings_fragment_to_builtIn_mics_fragment, null, null);
            break;
         case 1:
            g7.d_2.h(f, "this$0");
            androidx.navigation.fragment.NavHostFragment.findNavController(f).navigate(R.id.action_settings_fragment_to_records_fragment, null, null);
            break;
         default:
            g7.d_2.h(f, "this$0");
            // checkSelfPermission returns 0 for a granted permission, so all three must be
            // granted. Otherwise all three are requested together and this click does nothing
            // further.
            int audioPermission = f.requireActivity().checkSelfPermission("android.permission.RECORD_AUDIO");
            if (audioPermission == 0
                  && f.requireActivity().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                  && f.requireActivity().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
               RecorderViewModel2 recorderViewModel = f.mediaViewModel;
               if (recorderViewModel == null) {
                  g7.d_2.U("recorderViewModel");
                  throw null;
               }

               // Each state check reloads mediaViewModel and reads the current LiveData value. Any
               // of RECORDING, PLAYBACK_RECORDING or PLAYBACK skips the rest and drops to the
               // dialog below, while a null state counts as none of them.
               if (recorderViewModel.recorderStateLiveData.getValue() != PlayerState.RECORDING) {
                  recorderViewModel = f.mediaViewModel;
                  if (recorderViewModel == null) {
                     g7.d_2.U("recorderViewModel");
                     throw null;
                  }

                  if (recorderViewModel.recorderStateLiveData.getValue() != PlayerState.PLAYBACK_RECORDING) {
                     recorderViewModel = f.mediaViewModel;
                     if (recorderViewModel == null) {
                        g7.d_2.U("recorderViewModel");
                        throw null;
                     }

                     if (recorderViewModel.recorderStateLiveData.getValue() != PlayerState.PLAYBACK) {
                        PurchaseViewModel billingViewModel = f.mainViewModel;
                        if (billingViewModel == null) {
                           g7.d_2.U("billingViewModel");
                           throw null;
                        }

                        // Premium users skip the free-access check; everyone else needs
                        // hasFreeAccess() to continue.
                        if (!billingViewModel.isPremium()) {
                           billingViewModel = f.mainViewModel;
                           if (billingViewModel == null) {
                              g7.d_2.U("billingViewModel");
                              throw null;
                           }

                           if (!billingViewModel.hasFreeAccess()) {
                              // break leaves the switch, so the recorder is not released and no
                              // navigation happens.
                              f.startActivity(new Intent(f.requireActivity(), BannerActivity.class));
                              break;
                           }
                        }

                        recorderViewModel = f.mediaViewModel;
                        if (recorderViewModel == null) {
                           g7.d_2.U("recorderViewModel");
                           throw null;
                        }

                        // Only this path releases the recorder; the dialog, banner and permission
                        // paths leave it as it is.
                        recorderViewModel.release();
                        androidx.navigation.fragment.NavHostFragment.findNavController(f).navigate(R.id.action_settings_fragment_to_receiver_prepare_fragment, null, null);
                        break;
                     }
                  }
               }

               // Reached only when the permissions are granted but the recorder is busy; the
               // dialog has a title and one button that dismisses it.
               String okText = f.requireActivity().getResources().getString(R.string.ad_button_ok);
               g7.d_2.g(okText, "requireActivity().resour…ng(R.string.ad_button_ok)");
               AlertDialog.Builder builder = new AlertDialog.Builder(f.requireActivity());
               builder.setTitle(R.string.complet_record_please);
               builder.setNegativeButton(okText, new DialogDismissListener(11));
               builder.create().show();
            } else {
               f.requireActivity().requestPermissions(
                     new String[] {"android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                     59
               );
            }
            break;
      }
   }
}
