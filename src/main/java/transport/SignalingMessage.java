/*
 * Pairs a message envelope with the room it is sent to over signaling.
 */
package transport;

import messages.MessageEnvelope;

public class SignalingMessage<T> {

    public final String room;
    public final MessageEnvelope<T> msg;

    public SignalingMessage(String room, MessageEnvelope<T> msg) {
        this.room = room;
        this.msg = msg;
    }

    /** kind is not sent. */
    public SignalingMessage(String room, int kind, MessageEnvelope<T> msg) {
        this(room, msg);
    }
}
