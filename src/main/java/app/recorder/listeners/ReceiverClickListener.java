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

/**
 * kind 0 pauses or resumes, kind 1 toggles the denoiser, kind 2 starts or stops recording, and any
 * other kind opens customization.
 */
public final class ReceiverClickListener implements View.OnClickListener {
    public final int kind;
    public final ReceiverFragment fragment;

    public ReceiverClickListener(ReceiverFragment receiverFragment, int kind) {
        this.kind = kind;
        this.fragment = receiverFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ReceiverFragment receiverFragment = this.fragment;

        switch (kind) {
            case 0:
                int INITIAL_STATE = ReceiverFragment.INITIAL_STATE;
                g7.d_2.h(receiverFragment, "this$0");
                int state = receiverFragment.state;

                // Only states 1 to 4 act. State 0 or any other value returns without effect.
                if (state != 1 && state != 2 && state != 3) {
                    if (state != 4) return;

                }
                MicViewModel micViewModel = receiverFragment.viewModel;
                if (micViewModel != null) {
                    // states 1 and 3 pause, states 2 and 4 resume
                    if (state == 1 || state == 3) {
                        micViewModel.pauseRecording();
                    } else {
                        micViewModel.resumeRecording();
                    }
                    return;
                } else {
                    // With a null viewModel this path never returns normally, because throw null
                    // raises NullPointerException.
                    g7.d_2.U("viewModel");
                    throw null;
                }
            case 1:
                int INITIAL_STATE2 = ReceiverFragment.INITIAL_STATE;
                g7.d_2.h(receiverFragment, "this$0");
                // viewModel is not used below, but a null value throws before the denoiser setting
                // is touched.
                MicViewModel micViewModel2 = receiverFragment.viewModel;
                if (micViewModel2 != null) {
                    AppSettings instance = AppSettings.instance;
                    // The value toggles between 4 and 1. A current 4 becomes 1, and any other
                    // value, such as 0 or 1, becomes 4.
                    int denoiserValue = !(instance.getDenoiserValue() == 4) ? 4 : 1;
                    instance.denoiserValue.setValue(denoiserValue);
                    // The value is kept in memory and in preferences so it survives a restart.
                    // apply() writes asynchronously. The key must match wherever it is read.
                    instance.preferences.edit().putInt("Shared Preference Denoiser Value", denoiserValue).apply();
                    receiverFragment.updateControlIcon();
                    return;
                }
                g7.d_2.U("viewModel");
                throw null;
            case 2:
                int INITIAL_STATE3 = ReceiverFragment.INITIAL_STATE;
                g7.d_2.h(receiverFragment, "this$0");
                int state2 = receiverFragment.state;
                // In state 0 nothing starts and only a toast is shown.
                if (state2 != 0) {
                    MicViewModel micViewModel3 = receiverFragment.viewModel;

                    // States 1, 2 and 4 start recording and move to 3. State 3 pauses, moves to 4
                    // and asks for a record name.
                    if (state2 != 3) {
                        if (micViewModel3 != null) {
                            micViewModel3.startRecording();
                            receiverFragment.setState(3);
                            return;
                        }
                        g7.d_2.U("viewModel");
                        throw null;
                    }
                    if (micViewModel3 != null) {
                        micViewModel3.pauseRecording();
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
                int INITIAL_STATE4 = ReceiverFragment.INITIAL_STATE;
                g7.d_2.h(receiverFragment, "this$0");

                StatusViewModel shareViewModel = receiverFragment.shareViewModel;
                if (shareViewModel != null) {
                    Boolean enabled = Boolean.TRUE;
                    // primaryState is set before navigating, and the same TRUE value goes into the
                    // "wifi" argument.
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
