package app.mideren;

import android.media.AudioManager;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.e0_2;

import app.callback.ValueObserver;
import app.viewmodel.FlagSetterRunnable;
import app.viewmodel.RecorderViewModel;
import audio.VolumeController;

/**
 * kind selects the owner's type: 0 is RtcRecorder, 1 is MicControlViewModel, and anything else is
 * RecorderViewModel. A mismatched owner fails the cast.
 */
public final class VolumeObserver implements ValueObserver {
    public final a1_2 owner;
    public final int kind;

    public VolumeObserver(a1_2 viewmodel, int kind) {
        this.kind = kind;
        this.owner = viewmodel;
    }

    @Override
    public void onChanged(Object changed) {
        switch (kind) {
            case 0: {
                MicViewModel viewModel = (RtcRecorder) owner;
                viewModel.volumeAvailable.j(Boolean.TRUE);
                return;
            }
            case 1: {
                MicViewModel viewModel = (MicControlViewModel) owner;
                viewModel.volumeAvailable.j(Boolean.TRUE);
                return;
            }
            default: {
                RecorderViewModel recorderModel = (RecorderViewModel) owner;
                Integer volume = (Integer) changed;
                e0_2 headsetConnected = recorderModel.headsetConnectedSource;
                // A null or non-zero value counts as connected and publishes the volume of stream
                // type 3 as a fraction of its maximum; for example, 6 of 15 gives 0.4. The 1.0
                // factor forces floating-point division. A zero value marks disconnected and posts
                // a flag update one second later.
                if (volume == null || volume != 0) {
                    headsetConnected.j(Boolean.TRUE);
                    AudioManager audioManager = VolumeController.audioManager;
                    Double level = audioManager.getStreamVolume(3) * 1.0 / audioManager.getStreamMaxVolume(3);
                    VolumeController.volumeLevel.j(level);
                } else {
                    headsetConnected.j(Boolean.FALSE);
                    recorderModel.mainHandler.postDelayed(new FlagSetterRunnable(recorderModel, 0), 1000L);
                }
                return;
            }
        }
    }
}
