package com.evnovio.recorder.engine.apprtc.client;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import app.peer.PeerMessage;

/**
 * Callback interface for signaling events.
 */
public interface SignalingEvents {
    /**
     * Delivers the ICE servers and whether this side initiates.
     */
    void onConnectedToRoom(final SignalingParameters params);

    void onRemoteDescription(final SessionDescription sdp);

    void onRemoteIceCandidate(final IceCandidate candidate);

    void onChannelClosed();

    default void onRemoteHangup() {
    }

    /** The other peer joined the room; only the initiator acts on it. */
    default void onPeerConnectionRequested() {
    }

    void onPeerMessage(PeerMessage msg);

    /**
     * Reports failure as text, not as an exception.
     */
    void onChannelError(String description);
}
