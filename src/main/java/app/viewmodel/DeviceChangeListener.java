/*
 * Points a RecorderViewModel2's recorder session at an audio device and restarts it. On both paths
 * the device is handed to receiver.input.updateDevice before restart() is called. The default path
 * also resets the session callback when the session is ready. It then refreshes the headphone flag
 * from the speaker-output state and resets the published volume to zero.
 */
package app.viewmodel;

import android.media.AudioDeviceInfo;

import app.recording.ValueListener;
import app.settings.AudioDevice;
import app.settings.SettingsProvider;
import recording.RecorderSession;

/**
 * Mode 0 receives an AudioDevice and routes recording to it. Other modes receive an Integer
 * and re-read the current entry from audioRouteMonitor instead.
 */
public final class DeviceChangeListener implements ValueListener {

    public final int mode;

    public final RecorderViewModel2 recorder;

    public DeviceChangeListener(RecorderViewModel2 viewModel, int mode) {
        this.mode = mode;
        this.recorder = viewModel;
    }

    @Override
    public final void onValue(Object value) {
        AudioDeviceInfo selectedInfo = null;

        switch (this.mode) {
            case 0: {
                AudioDevice audioDevice = (AudioDevice) value;
                RecorderViewModel2 viewModel = this.recorder;
                g7.d_2.h(viewModel, "this$0");

                // A null entry leaves selectedInfo null, so null is passed as the preferred device
                // before the restart.
                if (audioDevice != null) {
                    selectedInfo = audioDevice.info;
                }

                RecorderSession audioRecorder = viewModel.recorder;
                audioRecorder.receiver.input.updateDevice(selectedInfo);
                audioRecorder.restart();
                return;
            }
            default: {
                RecorderViewModel2 recorderViewModel = this.recorder;
                g7.d_2.h(recorderViewModel, "this$0");
                SettingsProvider audioState = recorderViewModel.audioRouteMonitor;
                AudioDevice selectedDevice = audioState.selectedDevice;
                RecorderSession audioRecorder = recorderViewModel.recorder;
                // With no selected device, the session keeps its current input and is not
                // restarted. The callback, headphone and volume steps below still run.
                if (selectedDevice != null) {
                    AudioDeviceInfo device = selectedDevice.info;
                    g7.d_2.g(device, "entry.info");

                    audioRecorder.receiver.input.updateDevice(device);
                    audioRecorder.restart();
                }

                // Only a ready session has its callback cleared and set up again. A session that
                // is not ready keeps whatever callback it has.
                if (audioRecorder.isReady()) {
                    audioRecorder.callback = null;
                    recorderViewModel.setupCallbacks();
                }
                // Headphones count as connected exactly when output is not going to the speaker.
                // For example, isSpeakerOutput() true gives false.
                recorderViewModel.setHeadphonesConnected(!audioState.isSpeakerOutput());
                // postValue is allowed off the main thread. After each device change, the level
                // shown starts again from 0.
                recorderViewModel.volume.postValue(0.0f);
                return;
            }
        }
    }
}
