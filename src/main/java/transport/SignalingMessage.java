package transport;

import messages.MessageEnvelope;

/** What goes to the signalling server: the room and the message for the other peer in it. */
public final class SignalingMessage {
    public final String room;
    public final MessageEnvelope msg;
    public final transient int kind;

    public SignalingMessage(String room, int kind, MessageEnvelope msg) {
        this.room = room;
        this.kind = kind;
        this.msg = msg;
    }
}
