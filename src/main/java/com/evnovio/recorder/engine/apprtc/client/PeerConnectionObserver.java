/*
 * Receives WebRTC peer-connection callbacks for one PeerConnectionClient. Callbacks that need
 * handling, namely ICE and connection state changes and added or removed candidates, are queued as
 * tasks on PeerConnectionClient.executor. That keeps them in order with the rest of the client's
 * work. Signaling, gathering, receiving, candidate-pair and stream callbacks only log. Track and
 * renegotiation callbacks do nothing. A data channel opened by the remote side receives the
 * client's observer when one is set.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.util.Log;

import app.audio.AudioTask;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public final class PeerConnectionObserver implements PeerConnection.Observer {

    public final PeerConnectionClient client;

    public PeerConnectionObserver(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void onSignalingChange(final PeerConnection.SignalingState newState) {
        Log.d(PeerConnectionClient.TAG, "SignalingState: " + newState);
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
        // The new state is handed to a task, so it is handled on the executor rather than on the
        // calling thread.
        PeerConnectionClient.executor.execute(new AudioTask(this, 9, newState));
    }

    @Override
    public void onIceConnectionReceivingChange(final boolean receiving) {
        Log.d(PeerConnectionClient.TAG, "IceConnectionReceiving changed to " + receiving);
    }

    @Override
    public void onIceGatheringChange(final PeerConnection.IceGatheringState newState) {
        Log.d(PeerConnectionClient.TAG, "IceGatheringState: " + newState);
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        Log.d(PeerConnectionClient.TAG, "onIceCandidate");
        // Each local candidate is handed to a queued task, so candidates are handled in the order
        // they arrive.
        PeerConnectionClient.executor.execute(new AudioTask(this, 8, candidate));
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        Log.d(PeerConnectionClient.TAG, "onIceCandidatesRemoved");
        PeerConnectionClient.executor.execute(new AudioTask(this, 10, candidates));
    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        Log.d(PeerConnectionClient.TAG, "Selected candidate pair changed because: " + event.reason);
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
    }

    @Override
    public void onAddStream(final MediaStream stream) {
        Log.d(PeerConnectionClient.TAG, "onAddStream");
    }

    @Override
    public void onRemoveStream(final MediaStream stream) {
        Log.d(PeerConnectionClient.TAG, "onRemoveStream");
    }

    @Override
    public void onDataChannel(final DataChannel channel) {
        Log.d(PeerConnectionClient.TAG, "New Data channel " + channel.label());
        // Without a client observer, a remote channel is logged but left with no observer.
        if (client.dataChannelObserver != null) {
            channel.registerObserver(client.dataChannelObserver);
        }
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    @Override
    public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
        // Overall connection state is queued the same way as the ICE state above.
        PeerConnectionClient.executor.execute(new AudioTask(this, 11, newState));
    }
}
