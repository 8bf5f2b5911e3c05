package app.viewmodel;

import android.media.AudioDeviceInfo;

import app.recording.ValueListener;
import app.settings.AudioDevice;
import app.settings.SettingsProvider;
import recording.RecorderSession;

/**
 * Mode 0 receives an AudioDeviceEntry and routes recording to it. Other modes receive an Integer
 * and re-read the current entry from audioRouteMonitor instead.
 */
public final class DeviceChangeListener implements ValueListener {

    public final int masterIncMode;

    public final RecorderViewModel2 recorder;

    public DeviceChangeListener(RecorderViewModel2 ownerInstance, int incMode) {
        this.masterIncMode  = incMode;
        this.recorder = ownerInstance;
    }

    @Override
    public final void onValue(Object assetValue) {
        AudioDeviceInfo existingData = null;

        switch (this.masterIncMode) {
            case 0: {
                AudioDevice audioDeviceEntry = (AudioDevice) assetValue;
                RecorderViewModel2 viewModel = this.recorder;
                g7.d_2.h(viewModel, "this$0");

                // A null entry leaves existingData null, so null is passed as the preferred device
                // before the restart.
                if (audioDeviceEntry != null) {
                    AudioDeviceInfo device = audioDeviceEntry.info;
                    existingData = device;
                }

                RecorderSession audioRecorder = viewModel.recorder;
                audioRecorder.receiver.recorder.updateDevice(existingData);
                audioRecorder.restart();
                return;
            }
            default: {
                Integer currentState = (Integer) assetValue;
                RecorderViewModel2 recorderViewModel = this.recorder;
                g7.d_2.h(recorderViewModel, "this$0");
                SettingsProvider audioState = recorderViewModel.audioRouteMonitor;
                AudioDevice audioDeviceEntry = audioState.selectedDevice;
                RecorderSession audioRecorder = recorderViewModel.recorder;
                if (audioDeviceEntry != null) {
                    AudioDeviceInfo device = audioDeviceEntry.info;
                    g7.d_2.g(device, "entry.info");

                    audioRecorder.receiver.recorder.updateDevice(device);
                    audioRecorder.restart();
                }

                // Runs after any restart above. A running recorder has its callback dropped and
                // set up again.
                if (audioRecorder.isReady()) {
                    audioRecorder.callback = null;
                    recorderViewModel.setupCallbacks();
                }
                // Headphones count as connected whenever output is not the speaker. Volume is
                // reset to 0 after every route change.
                recorderViewModel.setHeadphonesConnected(!audioState.isSpeakerOutput());
                recorderViewModel.volume.postValue(0.0f);
                return;
            }
        }
    }
}
