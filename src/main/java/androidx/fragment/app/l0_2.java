package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import com.mymedia.recorder.R;

/**
 * Back-press handlers of the app's screens, one class, chosen by kind. Kind 4 (the recorder, the
 * main tab) sends the app to the background, so the amplifier and a running record go on; kind 5
 * (settings) returns to the recorder tab.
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
            case 4:
                fragment.requireActivity().moveTaskToBack(true);
                return;
            case 5:
                NavHostFragment.findNavController(fragment).navigate(R.id.recorder_fragment);
                return;
            default:
                return;
        }
    }
}
