/*
 * Drives an NsdState from the control server's callbacks, and every method casts target to
 * NsdState. The server port is advertised through Android's NSD manager as a DNS-SD service, and
 * callback is told once the request is made. Client joins and leaves are synchronized on this
 * object, so the state.session check and edits to the shared UdpAudioOutput's destinations never
 * interleave.
 */
package app.messaging;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;

import app.audio.MicrophoneInput;
import app.audio.PcmFormat;
import app.audio.UdpAudioOutput;
import app.events.EventRelay;
import app.host.ServerHolder;
import app.mideren.MicStatus;
import app.mideren.NsdRegistrationListener;
import app.mideren.NsdResumeAdapter;
import app.mideren.NsdState;
import app.mideren.RecordingController;
import app.mideren.StateMachine;
import app.mideren.UdpAddress;
import app.recording.RecordingCallback;
import app.session.AudioSession;
import com.evnovio.recorder.engine.MicFormat;

/**
 * Kind 26: NsdState's server events. A started server is registered with NSD; the first receiver's
 * address makes NSD the active state and starts the microphone, later ones are added to the UDP
 * output; when the last receiver leaves, the stream pauses.
 */
public final class SignalingMessage implements ServerHolder {
    public final Object target;
    public final RecordingCallback callback;
    public final int kind;

    public SignalingMessage(Object target, RecordingCallback callback, int kind) {
        this.target = target;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onServerStarted(int port) {
        NsdState state = (NsdState) target;
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setPort(port);
        // The advertised name is "Android " followed by the device codename from Build.DEVICE.
        serviceInfo.setServiceName("Android " + Build.DEVICE);
        serviceInfo.setServiceType("_probonjore._tcp.");
        // The listener is stored on the state before registerService is called, so it is already
        // set when NSD calls back on it.
        state.registrationListener = new NsdRegistrationListener(state);
        state.callbacks.onEvent(MicStatus.REGISTERING);
        state.nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, state.registrationListener);
        // registerService only queues the request, so onDone fires before NSD confirms the
        // registration.
        callback.onDone();
    }

    @Override
    public synchronized void onClientUdp(UdpAddress address, MicFormat format) {
        NsdState state = (NsdState) target;
        // A null session marks the first client, which builds the whole pipeline; every later
        // client only joins the existing output.
        if (state.session == null) {
            state.stateMachine.setState(StateMachine.NSD_STATE);
            state.udpOutput = new UdpAudioOutput(address);
            state.microphone = new MicrophoneInput();
            RecordingController transmitter = new RecordingController(new PcmFormat(format.sampleRate, 1), state.microphone);
            transmitter.setMetadata(state.context);
            state.transmitter = transmitter;
            AudioSession session = new AudioSession(state.udpOutput, transmitter);
            // The relay makes each captured frame flow from the transmitter into the session,
            // which sends it through udpOutput.
            transmitter.completion = new EventRelay(session, 2);
            state.session = session;
            // initialize starts the microphone paused. On failure, ERROR is reported and the
            // return skips resume and HAS_CLIENTS.
            if (!transmitter.initialize(new NsdResumeAdapter(this))) {
                state.callbacks.onEvent(MicStatus.ERROR);
                return;
            }
        } else {
            state.udpOutput.destinations.add(address);
        }
        // This runs for each joining client, so a stream that was paused after its last client
        // left starts again.
        state.resume();
        state.callbacks.onEvent(MicStatus.HAS_CLIENTS);
    }

    @Override
    public synchronized void onRemovedClientUdp(UdpAddress address) {
        NsdState state = (NsdState) target;
        // A null address is ignored, as is any removal before the first session exists.
        if (state.session != null && address != null) {
            state.udpOutput.destinations.remove(address);
            // The session and output are kept after the last client leaves, so the next client
            // takes the else branch and is added to the same output.
            if (state.udpOutput.destinations.isEmpty()) {
                state.pause();
                state.callbacks.onEvent(MicStatus.CLIENTS_REMOVED);
            }
        }
    }

    @Override
    public void onStopped() {
        ((NsdState) target).callbacks.onEvent(MicStatus.STOPPED);
    }
}
