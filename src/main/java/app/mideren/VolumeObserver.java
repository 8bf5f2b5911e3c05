/*
 * Settings listener that sets its view model's volumeAvailable to true on every change, whatever
 * value arrives.
 */
package app.mideren;

import androidx.lifecycle.ViewModel;

import app.callback.ValueObserver;

/**
 * kind selects the owner's type: 0 is RtcRecorder, 1 is MicControlViewModel. A mismatched owner
 * fails the cast.
 */
public final class VolumeObserver implements ValueObserver {
    public final ViewModel owner;
    public final int kind;

    public VolumeObserver(ViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object changed) {
        // A kind other than 0 or 1 ignores the change.
        switch (kind) {
            case 0: {
                MicViewModel viewModel = (RtcRecorder) owner;
                viewModel.volumeAvailable.setValue(Boolean.TRUE);
                return;
            }
            case 1: {
                MicViewModel viewModel = (MicControlViewModel) owner;
                viewModel.volumeAvailable.setValue(Boolean.TRUE);
                return;
            }
        }
    }
}
