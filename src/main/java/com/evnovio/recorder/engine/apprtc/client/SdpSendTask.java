package com.evnovio.recorder.engine.apprtc.client;

import org.webrtc.SessionDescription;

import messages.MessageEnvelope;
import messages.SessionDescriptionPayload;

/**
 * Runnable that sends one session description through the client; posted by sendAnswer onto the
 * client's handler thread, the same handler the websocket was built with.
 */
public final class SdpSendTask implements Runnable {
    public final int mode;
    public final SignalingClient client;
    public final SessionDescription description;

    public SdpSendTask(SignalingClient client, SessionDescription description, int mode) {
        this.mode = mode;
        this.client = client;
        this.description = description;
    }

    // Mode 0 sends an offer and checks the connection state first; any other mode sends an answer.
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // State 2 is set in connect only after the websocket exists, so this check also
                // keeps offers from reaching a null socket.
                if (client.state != 2) {
                    client.reportError("Sending offer SDP in non connected state.");
                    return;
                }
                client.sendMessage(client.connectionParams.roomId, new MessageEnvelope(new SessionDescriptionPayload(description)));
                break;
            default:
                // Answers rely on sendAnswer having checked state before posting.
                client.sendMessage(client.connectionParams.roomId, new MessageEnvelope(new SessionDescriptionPayload(description)));
        }
    }
}
