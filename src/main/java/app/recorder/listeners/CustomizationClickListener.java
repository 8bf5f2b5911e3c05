/*
 * Handles the customization sheet's buttons, with the action code fixed at construction. Action 0
 * starts the hearing setup. It refuses while a recording or playback is active, sends users
 * without premium or free access to BannerActivity, and otherwise navigates according to headset
 * state and closes the sheet. Every other action code only dismisses the sheet.
 */
package app.recorder.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evnovio.recorder.ui.fragments.CustomizationFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

import app.settings.SettingsProvider;
import audio2.PlayerState;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.RecorderViewModel2;

public final class CustomizationClickListener implements View.OnClickListener {
    public final int action;
    public final CustomizationFragment fragment;

    public CustomizationClickListener(CustomizationFragment customizationFragment, int action) {
        this.action = action;
        this.fragment = customizationFragment;
    }

    @Override
    public final void onClick(View view) {
        CustomizationFragment customizationFragment = this.fragment;
        int action = this.action;
        switch (action) {
            case 0:
                RecorderViewModel2 recorderViewModel = customizationFragment.presetViewModel;
                PlayerState playerState = (PlayerState) recorderViewModel.recorderStateLiveData.getValue();
                // Recording, recording during playback and plain playback all skip the setup and
                // fall through to the warning dialog below; any other state, null included,
                // continues.
                if (!(playerState == PlayerState.RECORDING || playerState == PlayerState.PLAYBACK_RECORDING)) {
                    if (!(playerState == PlayerState.PLAYBACK)) {
                        PurchaseViewModel billingViewModel = customizationFragment.profileViewModel;
                        // Either premium or free access is enough. Only when both are missing does
                        // the banner open, and in that case the sheet stays open.
                        if (!billingViewModel.isPremium()) {
                            PurchaseViewModel billingViewModel2 = customizationFragment.profileViewModel;
                            if (!billingViewModel2.hasFreeAccess()) {
                                customizationFragment.startActivity(new Intent(customizationFragment.requireActivity(), BannerActivity.class));
                                return;
                            }
                        }
                        int destinationId;
                        androidx.navigation.NavController navController;
                        // With a headset connected, the navigation goes straight to the hearing
                        // test action; without one, it takes
                        // action_customization_fragment_to_headphones_or_no_fragment.
                        if (SettingsProvider.INSTANCE.isHeadsetConnected()) {
                            navController = androidx.navigation.fragment.NavHostFragment.findNavController(customizationFragment);
                            destinationId = R.id.action_customization_fragment_to_hearing_test_fragment;
                        } else {
                            navController = androidx.navigation.fragment.NavHostFragment.findNavController(customizationFragment);
                            destinationId = R.id.action_customization_fragment_to_headphones_or_no_fragment;
                        }
                        navController.navigate(destinationId, null, null);
                        // Dismissal comes after navigation, so the sheet closes on this path but
                        // not on the banner path above.
                        customizationFragment.dismiss();
                        return;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(customizationFragment.requireContext());
                builder.setTitle(customizationFragment.getString(R.string.complet_record_please));
                // The single OK button cancels only the dialog, through DismissDialogListener; the
                // sheet itself stays open.
                builder.setNegativeButton(customizationFragment.getString(R.string.ad_button_ok), new DismissDialogListener());
                builder.create().show();
                return;
            default:
                customizationFragment.dismiss();
                return;
        }
    }
}
