package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;

/**
 * The back key of a screen: kind 2 leaves the receiver (both sessions stop), 3 leaves the transmitter
 * list the same way, 6 stops transmitting and returns to the recorder.
 */
public final class l0_2 extends OnBackPressedCallback {
    public final int kind;
    public final Fragment fragment;

    public l0_2(int kind, Fragment fragment) {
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
            case 6:
                TransmitterFragment.stopTransmission((TransmitterFragment) fragment);
                return;
            default:
        }
    }
}
