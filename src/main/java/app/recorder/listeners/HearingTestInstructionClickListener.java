package app.recorder.listeners;

import androidx.navigation.fragment.NavHostFragment;
import android.view.View;

import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesInstructionFragment;
import com.mymedia.recorder.R;


/**
 * kind 0 goes back up the navigation stack. Any other kind moves forward to the no-headphones test
 * screen.
 */
public final class HearingTestInstructionClickListener implements View.OnClickListener {
    public final int kind;
    public final HearingTestNoHeadphonesInstructionFragment fragment;

    public HearingTestInstructionClickListener(HearingTestNoHeadphonesInstructionFragment hearingTestInstructionFragmentNoHeadphones, int kind) {
        this.kind = kind;
        this.fragment = hearingTestInstructionFragmentNoHeadphones;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        HearingTestNoHeadphonesInstructionFragment hearingTestInstructionFragmentNoHeadphones = this.fragment;

        switch (kind) {
            case 0:
                int DEFAULT_INDEX = HearingTestNoHeadphonesInstructionFragment.DEFAULT_INDEX;
                g7.d_2.h(hearingTestInstructionFragmentNoHeadphones, "this$0");
                NavHostFragment.findNavController(hearingTestInstructionFragmentNoHeadphones).navigateUp();
                break;
            default:
                int DEFAULT_INDEX2 = HearingTestNoHeadphonesInstructionFragment.DEFAULT_INDEX;
                g7.d_2.h(hearingTestInstructionFragmentNoHeadphones, "this$0");
                // No arguments and no navigation options are passed, so the destination starts
                // with its defaults.
                NavHostFragment.findNavController(hearingTestInstructionFragmentNoHeadphones)
                        .navigate(R.id.action_hearing_test_no_headphones_instruction_fragment_to_hearing_test_no_headphones_fragment, null, null);
        }
    }
}
