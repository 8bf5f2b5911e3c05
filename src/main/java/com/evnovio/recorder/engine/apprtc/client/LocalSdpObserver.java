/*
 * Receives the results of creating and setting the local session description. A created
 * description is stored once in client.localSdp and handed on as a task on the client's executor.
 * Creation and set failures are passed to PeerConnectionClient.reportError with a prefix.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.util.Log;

import app.audio.AudioTask;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class LocalSdpObserver implements SdpObserver {

    public final PeerConnectionClient client;

    public LocalSdpObserver(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public void onCreateSuccess(SessionDescription origSdp) {
        // Only one local description is allowed per client. A second creation is reported as an
        // error and dropped.
        if (client.localSdp != null) {
            PeerConnectionClient.reportError(client, "Multiple SDP create.");
            return;
        }
        // The copy is built from the type and description, and that copy is what is stored and
        // queued.
        final SessionDescription sdp = new SessionDescription(
                origSdp.type, origSdp.description);
        client.localSdp = sdp;
        // Queuing on the single-thread executor runs the follow-up in order with the other client
        // work.
        PeerConnectionClient.executor.execute(new AudioTask(this, 12, sdp));
    }

    @Override
    public void onSetSuccess() {
        Log.d(PeerConnectionClient.TAG, "onSetSuccess");
        PeerConnectionClient.executor.execute(new androidx.activity.DispatchRunnable(this, 27));
    }

    @Override
    public void onCreateFailure(final String error) {
        PeerConnectionClient.reportError(client, "createSDP error: " + error);
    }

    @Override
    public void onSetFailure(final String error) {
        PeerConnectionClient.reportError(client, "setSDP error: " + error);
    }
}
