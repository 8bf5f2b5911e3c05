/*
 * Drives the receiving side of a microphone link. startDiscovery builds a MicNsdController, wires
 * MicCallbackRelay instances as its listeners, adds a MicConnectionManager and starts NSD
 * discovery; connect opens a MicClient to a service resolved during discovery. stopSession and
 * onCleared tear down discovery, then the client, then the recorder engine. Audio routing between
 * earpiece and loudspeaker follows the speaker setting.
 */
package app.mideren;

import android.content.Context;
import android.media.AudioManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import androidx.fragment.app.TransmitterFormatHandler;
import androidx.lifecycle.MutableLiveData;

import com.evnovio.App;

import app.mic.MicEventListener;
import audio2.PlayerState;
import app.recorder.RecorderEngine;
import app.recording.RecordingCallback;
import app.settings.AppSettings;
import app.settings.SettingsProvider;

import java.net.InetAddress;

/**
 * MicViewModel built on NSD discovery. nsdController stays null until startDiscovery and after
 * stopSession. So pauseRecording, resumeRecording, sendMessage and startRecording need startDiscovery
 * first, and startDiscovery takes effect once per session.
 */
public final class MicControlViewModel extends MicViewModel {

    public MicNsdController nsdController;
    /**
     * Receives the names of the resolved services, posted by NsdDiscoveryListener when a service
     * is lost.
     */
    public final MutableLiveData clientsData;
    public final AudioManager audioManager;

    public MicControlViewModel() {
        super();
        this.clientsData = new MutableLiveData();
        this.audioManager = (AudioManager) App.application.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final void onCleared() {
        MicNsdController micNsdController = this.nsdController;
        if (micNsdController != null) {
            NsdDiscoveryListener discoveryListener = micNsdController.discoveryListener;
            if (discoveryListener != null) {
                // The finally drops the discovery and resolve listeners and the NsdManager even if
                // stopServiceDiscovery throws, though the exception still propagates.
                try {
                    micNsdController.nsdManager.stopServiceDiscovery(discoveryListener);
                } finally {
                    micNsdController.discoveryListener = null;
                    micNsdController.resolveListener = null;
                    micNsdController.nsdManager = null;
                }
            }
            MicConnectionManager micConnectionManager = micNsdController.micManager;
            if (micConnectionManager != null) {
                micConnectionManager.closeClient();
                micNsdController.micManager = null;
            }
            RecorderEngine engine = (RecorderEngine) micNsdController.engine;
            if (engine != null) {
                // Stopping the session and releasing the audio output happen under the engine's
                // lock, so other code locking the engine does not see one without the other.
                synchronized (engine) {
                    engine.recorderSession.stop();
                    engine.audioOutput.release();
                }
                micNsdController.engine = null;
            }
        }
        setEarpieceMode(false);
    }

    @Override // MicViewModel
    public void connect(String serviceName, RecordingCallback callback) {
        MicNsdController micNsdController = this.nsdController;
        NsdServiceInfo info = micNsdController.resolvedServices.get(serviceName);
        if (info != null) {
            Log.d("b0", "Connecting.");
            MicConnectionManager micConnectionManager = micNsdController.micManager;
            InetAddress inetAddress = info.getHost();
            int port = info.getPort();
            micConnectionManager.closeClient();
            micConnectionManager.client = new MicClient(micConnectionManager, inetAddress, port);
            ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.CONNECTING);
        } else {
            Log.e("b0", "No service to connect to!");
        }
    }

    @Override // MicViewModel
    public void startDiscovery(RecordingCallback nsdCallback) {
        if (this.nsdController == null) {
            SettingsProvider settingsProvider = SettingsProvider.INSTANCE;
            settingsProvider.addListener(new VolumeObserver(this, 1));
            setEarpieceMode(!settingsProvider.isSpeakerOn());
            MicNsdController micNsdController = new MicNsdController();
            this.nsdController = micNsdController;
            MicCallbackRelay callbackRelay = new MicCallbackRelay(this);
            micNsdController.callbacks = new MicCallbackRelay(this);
            micNsdController.eventListener = callbackRelay;
            micNsdController.micManager = new MicConnectionManager(new TransmitterFormatHandler(micNsdController));
            micNsdController.nsdManager = (NsdManager) App.application.getSystemService(Context.NSD_SERVICE);
            Log.d("b0", "discoverServices");
            NsdDiscoveryListener discoveryListener = micNsdController.discoveryListener;
            if (discoveryListener != null) {
                try {
                    micNsdController.nsdManager.stopServiceDiscovery(discoveryListener);
                } finally {
                    micNsdController.discoveryListener = null;
                    micNsdController.resolveListener = null;
                    micNsdController.nsdManager = null;
                }
            }
            // A new controller has no discovery listener, so the stop step above is skipped and a
            // listener is created here.
            if (micNsdController.discoveryListener == null) {
                micNsdController.discoveryListener = new NsdDiscoveryListener(micNsdController);
            }
            // The type string must match the one NsdDiscoveryListener checks exactly, or found
            // services are ignored.
            micNsdController.nsdManager.discoverServices("_probonjore._tcp.", NsdManager.PROTOCOL_DNS_SD,
                    micNsdController.discoveryListener);
            // onDone runs as soon as discovery is requested, before any service is found; found
            // services arrive later through the discovery listener.
            nsdCallback.onDone();
            this.nsdController.recorderCallback = new MicCallbackRelay(this);
        }
    }

    @Override // MicViewModel
    public void stopSession() {
        this.levelData.postValue(0.0F);
        MicNsdController micNsdController = this.nsdController;
        if (micNsdController != null) {
            NsdDiscoveryListener discoveryListener = micNsdController.discoveryListener;
            if (discoveryListener != null) {
                try {
                    micNsdController.nsdManager.stopServiceDiscovery(discoveryListener);
                } finally {
                    micNsdController.discoveryListener = null;
                    micNsdController.resolveListener = null;
                    micNsdController.nsdManager = null;
                }
            }
            MicConnectionManager micConnectionManager = micNsdController.micManager;
            if (micConnectionManager != null) {
                micConnectionManager.closeClient();
                micNsdController.micManager = null;
            }
            RecorderEngine engine = (RecorderEngine) micNsdController.engine;
            if (engine != null) {
                synchronized (engine) {
                    engine.recorderSession.stop();
                    engine.audioOutput.release();
                }
                micNsdController.engine = null;
            }
            // The list shows this controller's transmitters; the next startDiscovery makes a new one.
            micNsdController.resolvedServices.clear();
            this.nsdController = null;
        }
    }

    @Override // MicViewModel
    public void pauseRecording() {
        this.nsdController.pause();
        this.handler.postDelayed(new ActionRunnable(this, 0), 200L);
    }

    @Override // MicViewModel
    public void resumeRecording() {
        // The audio route is read again from the speaker setting before resuming, so a setting
        // changed during the pause takes effect.
        setEarpieceMode(!SettingsProvider.INSTANCE.isSpeakerOn());
        this.nsdController.resume();
    }

    @Override // MicViewModel
    public void sendMessage(String message) {
        // Without a recorder engine the message is dropped silently.
        RecorderEngine engine = (RecorderEngine) this.nsdController.engine;
        if (engine != null) {
            engine.recorderSession.send(message);
        }
    }

    @Override // MicViewModel
    public void startRecording() {
        // Unlike sendMessage, this needs a recorder engine and has no null check.
        RecorderEngine engine = (RecorderEngine) this.nsdController.engine;
        engine.recorderSession.startRecording();
        engine.host.update(PlayerState.PLAYBACK_RECORDING);
    }

    // true routes audio to the earpiece (in-call mode), false to the loudspeaker.
    public final void setEarpieceMode(boolean useEarpiece) {
        // The chosen route is also stored globally as AppSettings.withoutHeadphones before the
        // audio mode is switched.
        AppSettings.withoutHeadphones = useEarpiece;
        if (useEarpiece) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

}
