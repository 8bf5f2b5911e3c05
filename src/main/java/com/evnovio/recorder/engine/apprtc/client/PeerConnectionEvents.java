/*
 * Callbacks through which a PeerConnectionClient reports descriptions, ICE candidates, connection
 * state, errors and closing. onPeerConnectionDisposed comes from close once the factory is
 * disposed.
 */
package com.evnovio.recorder.engine.apprtc.client;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Peer connection events.
 */
public interface PeerConnectionEvents {
    void onLocalDescription(final SessionDescription sdp);

    void onIceCandidate(final IceCandidate candidate);

    void onIceCandidatesRemoved(final IceCandidate[] candidates);

    void onIceConnected();

    void onIceDisconnected();

    void onPeerConnectionClosed();

    void onPeerConnectionDisposed();

    void onPeerConnectionError(final String description);

    void onIceFailed();
}
