/*
 * Holds the per-connection state that RtcRecorder and both listeners share: the signaling
 * parameters, the signaling and peer clients, the ADTS input and the pending connect callback.
 */
package app.mideren;

import app.recording.RecordingCallback;
import app.session.SessionHost;

import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingParameters;

public final class PeerSession extends SessionHost {
    public AdtsInput adtsStream;
    public SignalingParameters config;
    public SignalingClient rtcClient;
    public PeerConnectionClient peerClient;
    public RecordingCallback resultCallback;

    public PeerSession() {
        super(0);
    }
}
