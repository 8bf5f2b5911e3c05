/*
 * Handles the two buttons of the hearing test played without headphones. Action 0 hands off to the
 * fragment's stopTest(). Any other action saves the profile, clears the global volumeKeysEnabled
 * flag, restores the default volume stream and audio routing, then navigates to the recorder
 * screen.
 */
package app.recorder.listeners;

import android.media.AudioManager;
import android.view.View;

import app.viewmodel.HearingTestViewModel;
import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesFragment;
import com.mymedia.recorder.R;
import androidx.navigation.fragment.NavHostFragment;
import state.AppState;

public final class HearingTestNoHeadphonesClickListener implements View.OnClickListener {
    public final int action;
    public final HearingTestNoHeadphonesFragment fragment;

    public HearingTestNoHeadphonesClickListener(HearingTestNoHeadphonesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        HearingTestNoHeadphonesFragment f = this.fragment;
        int action = this.action;
        switch (action) {
            case 0:
                g7.d_2.h(f, "this$0");
                f.stopTest();
                return;
            default:
                g7.d_2.h(f, "this$0");
                HearingTestViewModel viewModel = f.viewModel;
                if (viewModel == null) {
                    g7.d_2.U("hearingTestViewModel");
                    throw null;
                }
                viewModel.saveProfile();
                // With the flag cleared, later restarts in HearingTestClickListener and
                // SensorListener take the advance() path instead of begin().
                AppState.volumeKeysEnabled = false;
                // With the default stream type the volume keys return to their usual stream
                // before routing is reset and the screen is left.
                f.requireActivity().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                f.setAudioRouting(false);
                // requireActivity() and the routing reset both run before this navigation, while
                // the fragment still has its activity.
                NavHostFragment.findNavController(f).navigate(R.id.action_hearing_test_no_headphones_fragment_to_recorder_fragment, null, null);
                return;
        }
    }
}
