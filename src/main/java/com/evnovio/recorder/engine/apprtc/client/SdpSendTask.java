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
        int mode = this.mode;
        SessionDescription description = this.description;
        SignalingClient client = this.client;
        switch (mode) {

            case 0:
                // State 2 is set in connect only after the websocket exists, so this check also
                // keeps offers from reaching a null socket.
                if (client.state != 2) {
                    client.reportError("Sending offer SDP in non connected state.");
                    return;
                }
                MessageEnvelope messageEnvelope = new MessageEnvelope(new SessionDescriptionPayload(description));
                client.sendMessage(client.connectionParams.roomId, messageEnvelope);
                break;
            default:
                // Acts only as a null check on client; answers rely on sendAnswer having checked
                // state before posting.
                client.getClass();
                MessageEnvelope message = new MessageEnvelope(new SessionDescriptionPayload(description));
                client.sendMessage(client.connectionParams.roomId, message);
        }
    }
}
