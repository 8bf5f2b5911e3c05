/*
 * Turns callbacks from the signaling client and the peer connection client into actions on a
 * shared PeerSession. Remote SDP and remote ICE candidates are handed to the peer client's
 * executor. Local SDP and local ICE candidates are posted to the signaling client's handler.
 * Remote pause and resume commands drive the session directly. A hang-up or a channel error is
 * reported as NsdEvent.DISCONNECTED through the session's event listener.
 */
package app.mideren;

import android.util.Log;

import androidx.fragment.app.DispatchListener;

import app.audio.AudioTask;
import app.recording.RecordingCallback;
import app.peer.PeerMessage;
import app.mic.MicEventListener;

import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionEvents;
import com.evnovio.recorder.engine.apprtc.client.SdpSendTask;
import com.evnovio.recorder.engine.apprtc.client.SignalingClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingEvents;
import com.evnovio.recorder.engine.apprtc.client.SignalingParameters;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public final class PeerEventListener implements SignalingEvents, PeerConnectionEvents {
    public final PeerSession session;

    public PeerEventListener(PeerSession session) {
        this.session = session;
    }

    @Override
    public void onPeerConnectionClosed() {
        Log.d("n", "DTLS connected");
    }

    @Override
    public void onChannelClosed() {
        // The cast requires session.eventListener to be a MicEventListener; RtcRecorder sets it to
        // a ServiceCallbacks.
        Log.d("n", "Remote end hung up; dropping PeerConnection");
        ((MicEventListener) session.eventListener).onEvent(NsdEvent.DISCONNECTED);
    }

    @Override
    public void onIceConnected() {
        Log.d("n", "ICE connected");
    }

    @Override
    public void onPeerMessage(PeerMessage command) {
        // Commands are matched by identity against the PeerMessage constants; any other value is
        // only logged.
        if (command == PeerMessage.pause) {
            session.pause();
        } else if (command == PeerMessage.resume) {
            session.resume();
        } else {
            Log.e("n", "Unknown remote signaling command");
        }
    }

    @Override
    public void onChannelError(String errorMessage) {
        Log.e("n", "Critical error: " + errorMessage);
        ((MicEventListener) session.eventListener).onEvent(NsdEvent.DISCONNECTED);
    }

    @Override
    public void onLocalDescription(SessionDescription localDescription) {
        SignalingClient signaling = session.rtcClient;
        if (signaling != null) {
            // The initiator sends its description as an offer, using a task posted on the
            // signaling handler. The other side sends it as an answer directly.
            if (session.config.initiator) {
                Log.d("r", "sendOfferSdp");
                signaling.handler.post(new SdpSendTask(signaling, localDescription, 0));
            } else {
                signaling.sendAnswer(localDescription);
            }
        }
    }

    @Override
    public void onIceDisconnected() {
        Log.d("n", "DTLS disconnected");
    }

    @Override
    public void onRemoteHangup() {
        // The connection is rebuilt with the stored config; its completion callback only logs the
        // result.
        session.peerClient.createPeerConnection(session.config, (error, ok) -> Log.d("n", "Peer connection rebuilt: " + ok));
    }

    @Override
    public void onIceFailed() {
        Log.d("n", "ICE disconnected");
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
        PeerConnectionClient peer = session.peerClient;
        // peerClient is null after stopSession, so a late candidate is logged and discarded.
        if (peer == null) {
            Log.e("n", "Received ICE candidate for a non-initialized peer connection.");
        } else {
            Log.d("PCRTCClient", "addRemoteIceCandidate");
            // The candidate is added on the peer client's executor rather than on the calling
            // thread.
            PeerConnectionClient.executor.execute(new AudioTask(peer, 7, candidate));
        }
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        Log.d("n", "onRemoteDescription");
        PeerConnectionClient peer = session.peerClient;
        if (peer == null) {
            Log.e("n", "Received remote SDP for non-initilized peer connection.");
        } else {
            SignalingParameters config = session.config;
            // A non-initiator creates its peer connection only when the remote description
            // arrives, and passes the SDP to the DispatchListener creation callback. An initiator,
            // or a session with no config, hands the SDP straight to the executor.
            if (config != null && !config.initiator) {
                peer.createPeerConnection(
                        config,
                        new DispatchListener(this, 23, sdp)
                );
            } else {
                PeerConnectionClient.executor.execute(new AudioTask(peer, 5, sdp));
            }
        }
    }

    @Override
    public void onConnectedToRoom(SignalingParameters config) {
        // The config is stored first, because onLocalDescription and onRemoteDescription read its
        // initiator flag later.
        session.config = config;
        RecordingCallback callback = session.resultCallback;
        if (callback != null) {
            callback.onDone();
            // The callback is cleared so it fires once per connect call. A second room connection
            // without a new connect call reaches the exception below.
            session.resultCallback = null;
        } else {
            throw new IllegalStateException("Wtf, where is resultCallback");
        }
    }

    @Override
    public void onPeerConnectionError(String error) {
        Log.e("n", error);
    }

    @Override
    public void onPeerConnectionDisposed() {

    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        SignalingClient signaling = session.rtcClient;
        // Local candidates are dropped once stopSession has cleared rtcClient.
        if (signaling != null) {
            Log.d("r", "sendLocalIceCandidate");
            signaling.handler.post(new AudioTask(signaling, 18, candidate));
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        SignalingClient signaling = session.rtcClient;
        if (signaling != null) {
            Log.d("r", "sendLocalIceCandidateRemovals");
            signaling.handler.post(new AudioTask(signaling, 17, candidates));
        }
    }
}
