/*
 * Handles clicks on the no-headphones instruction screen, with kind fixed at construction picking
 * the action. Kind 0 goes back up the navigation stack, and any other kind moves on to the
 * no-headphones test screen. Both actions use the navigation controller found from the fragment.
 */
package app.recorder.listeners;

import androidx.navigation.fragment.NavHostFragment;
import android.view.View;

import com.evnovio.recorder.ui.fragments.HearingTestNoHeadphonesInstructionFragment;
import com.mymedia.recorder.R;


public final class HearingTestInstructionClickListener implements View.OnClickListener {
    public final int kind;
    public final HearingTestNoHeadphonesInstructionFragment fragment;

    public HearingTestInstructionClickListener(HearingTestNoHeadphonesInstructionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HearingTestNoHeadphonesInstructionFragment fragment = this.fragment;

        int kind = this.kind;
        switch (kind) {
            case 0:
                g7.d_2.h(fragment, "this$0");
                NavHostFragment.findNavController(fragment).navigateUp();
                break;
            // Every kind other than 0, not only 1, takes this branch.
            default:
                g7.d_2.h(fragment, "this$0");
                NavHostFragment.findNavController(fragment)
                        .navigate(R.id.action_hearing_test_no_headphones_instruction_fragment_to_hearing_test_no_headphones_fragment, null, null);
        }
    }
}
