/*
 * Handles clicks on the hearing test screen, with the action code fixed at construction choosing
 * one of three behaviours. Action 0 silences any tone that is playing, pauses and resets the test
 * model, then returns to the previous destination. Action 1 restarts the test, and any other code
 * moves the fragment's progress bar forward.
 */
package app.recorder.listeners;

import android.view.View;

import playback.AudioConfig;
import app.viewmodel.HearingTestViewModel;
import com.evnovio.recorder.ui.fragments.HearingTestFragment;
import androidx.navigation.fragment.NavHostFragment;
import state.AppState;

public final class HearingTestClickListener implements View.OnClickListener {
    public final int action;
    public final HearingTestFragment fragment;

    public HearingTestClickListener(HearingTestFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        HearingTestFragment f = this.fragment;
        int action = this.action;
        switch (action) {
            case 0:
                g7.d_2.h(f, "this$0");
                HearingTestViewModel viewModel = f.hearingTestViewModel;
                // hearingTestViewModel must be set before a click; if it is null, the click ends
                // with an exception and nothing below runs.
                if (viewModel == null) {
                    g7.d_2.U("hearingTestViewModel");
                    throw null;
                }
                AudioConfig tone = viewModel.tone;
                if (tone != null) {
                    tone.stop();
                }
                viewModel.paused = true;
                viewModel.reset();
                NavHostFragment.findNavController(f).navigateUp();
                return;
            case 1:
                g7.d_2.h(f, "this$0");
                HearingTestViewModel testViewModel = f.hearingTestViewModel;
                if (testViewModel == null) {
                    g7.d_2.U("hearingTestViewModel");
                    throw null;
                }
                testViewModel.reset();
                testViewModel.testDone.setValue(true);
                // SensorListener restarts the test with this same sequence when the proximity
                // sensor first reads near. The global volumeKeysEnabled flag decides whether
                // begin() or advance() runs.
                if (AppState.volumeKeysEnabled) {
                    testViewModel.begin();
                } else {
                    testViewModel.advance();
                }
                break;
            default:
                g7.d_2.h(f, "this$0");
                // This passes true, while HearingTestStateObserver calls advanceProgressBar(false)
                // when its Boolean is true.
                f.advanceProgressBar(true);
                break;
        }
    }
}
