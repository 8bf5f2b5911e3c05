/*
 * Handles the receiver screen's buttons, with kind chosen at construction and the fragment's
 * integer state steering the recording buttons. Kind 0 toggles between pause and resume. Kind 2
 * starts recording, or pauses it and asks for a record name. Kind 1 flips the denoiser between
 * levels 4 and 1 and saves the level. Any other kind opens the customization screen with wifi set
 * to true. Branches that need a view model end in a throw when it is null.
 */
package app.recorder.listeners;

import androidx.navigation.fragment.NavHostFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.mymedia.recorder.R;

import app.mideren.MicViewModel;
import app.settings.AppSettings;
import app.viewmodel.StatusViewModel;

public final class ReceiverClickListener implements View.OnClickListener {
    public final int kind;
    public final ReceiverFragment fragment;

    public ReceiverClickListener(ReceiverFragment receiverFragment, int kind) {
        this.kind = kind;
        this.fragment = receiverFragment;
    }

    @Override
    public final void onClick(View view) {
        ReceiverFragment receiverFragment = this.fragment;

        int kind = this.kind;
        switch (kind) {
            case 0:
                g7.d_2.h(receiverFragment, "this$0");
                int state = receiverFragment.state;

                // Only states 1 to 4 reach the view model; state 0 or any other value makes the
                // click do nothing.
                if (state != 1 && state != 2 && state != 3) {
                    if (state != 4) return;

                }
                MicViewModel micViewModel = receiverFragment.viewModel;
                if (micViewModel != null) {
                    // states 1 and 3 pause, states 2 and 4 resume
                    if (state == 1 || state == 3) {
                        micViewModel.pauseRecording();
                    } else {
                        // This branch does not call setState itself.
                        micViewModel.resumeRecording();
                    }
                    return;
                } else {
                    g7.d_2.U("viewModel");
                    throw null;
                }
            case 1:
                g7.d_2.h(receiverFragment, "this$0");
                MicViewModel denoiserViewModel = receiverFragment.viewModel;
                if (denoiserViewModel != null) {
                    AppSettings settings = AppSettings.instance;
                    // Any value other than 4 becomes 4, and 4 becomes 1: a current value of 2
                    // becomes 4, and the next click gives 1.
                    int denoiserValue = !(settings.getDenoiserValue() == 4) ? 4 : 1;
                    settings.denoiserValue.setValue(denoiserValue);
                    // The level is stored in preferences as well as in the live setting, so it
                    // persists across restarts; apply writes in the background.
                    settings.preferences.edit().putInt("Shared Preference Denoiser Value", denoiserValue).apply();
                    // The icon is refreshed after both writes, so it shows the new level.
                    receiverFragment.updateControlIcon();
                    return;
                }
                g7.d_2.U("viewModel");
                throw null;
            case 2:
                g7.d_2.h(receiverFragment, "this$0");
                int recordState = receiverFragment.state;
                // State 0 cannot start a recording, and the user gets a toast instead.
                if (recordState != 0) {
                    MicViewModel recordViewModel = receiverFragment.viewModel;

                    // In state 3 the click pauses, moves to 4 and prompts for a name. Any other
                    // nonzero state starts recording and moves to 3.
                    if (recordState != 3) {
                        if (recordViewModel != null) {
                            recordViewModel.startRecording();
                            receiverFragment.setState(3);
                            return;
                        }
                        g7.d_2.U("viewModel");
                        throw null;
                    }
                    if (recordViewModel != null) {
                        recordViewModel.pauseRecording();
                        receiverFragment.setState(4);
                        ReceiverFragment.promptRecordName(receiverFragment);
                        return;
                    }
                    g7.d_2.U("viewModel");
                    throw null;
                }

                Toast.makeText(receiverFragment.getContext(), receiverFragment.getString(R.string.start_reproduction), Toast.LENGTH_SHORT).show();
                return;
            default:
                g7.d_2.h(receiverFragment, "this$0");

                StatusViewModel shareViewModel = receiverFragment.shareViewModel;
                if (shareViewModel != null) {
                    Boolean enabled = Boolean.TRUE;
                    shareViewModel.primaryState.setValue(enabled);
                    Bundle data = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair("wifi", enabled));
                    NavHostFragment.findNavController(receiverFragment).navigate(R.id.customization_fragment, data, null);
                    return;
                }
                g7.d_2.U("shareViewModel");
                throw null;
        }
    }
}
