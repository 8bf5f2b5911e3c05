package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;
import com.mymedia.recorder.R;

/**
 * The back key of a screen, one class, chosen by kind: 2 leaves the receiver (both sessions stop),
 * 3 leaves the transmitter list the same way, 4 (the recorder, the main tab) sends the app to the
 * background so the amplifier and a running record go on, 5 (settings) returns to the recorder tab,
 * 6 stops transmitting and returns to the recorder.
 */
public final class ScreenBackCallback extends OnBackPressedCallback {
    public final int kind;
    public final Fragment fragment;

    public ScreenBackCallback(int kind, Fragment fragment) {
        super(true);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 2:
                ((ReceiverFragment) fragment).reinitViewModels();
                return;
            case 3:
                ((ReceiverPrepareFragment) fragment).stopAndNavigateBack();
                return;
            case 4:
                fragment.requireActivity().moveTaskToBack(true);
                return;
            case 5:
                NavHostFragment.findNavController(fragment).navigate(R.id.recorder_fragment);
                return;
            case 6:
                TransmitterFragment.stopTransmission((TransmitterFragment) fragment);
                return;
            default:
        }
    }
}
