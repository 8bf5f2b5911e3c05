/*
 * Task that asks the client's peer connection for a local session description. Mode 0 creates an
 * answer and any other mode creates an offer. Either way the result goes to client.sdpObserver
 * under client.sdpConstraints.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.util.Log;

public final class CreateSdpTask implements Runnable {

    public final int mode;
    public final PeerConnectionClient client;

    public CreateSdpTask(PeerConnectionClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // An answer with no connection or after an error is skipped, as an offer in that
                // state is.
                if (client.peerConnection == null || client.isError) {
                    return;
                }
                Log.d(PeerConnectionClient.TAG, "PC create ANSWER");
                // An answer means the remote side made the offer, so this side is marked as not
                // the initiator. The offer branch below sets the flag to true.
                client.isInitiator = false;
                client.peerConnection.createAnswer(client.sdpObserver, client.sdpConstraints);
                break;
            }
            default: {
                if (client.peerConnection != null && !client.isError) {
                    Log.d(PeerConnectionClient.TAG, "PC Create OFFER");
                    client.isInitiator = true;
                    client.peerConnection.createOffer(client.sdpObserver, client.sdpConstraints);
                }
            }
        }
    }
}
