package com.evnovio.recorder.engine.apprtc.signaling;

/**
 * Signaling message
 */
public class Message<T> {

    public final Type type;
    public final T payload;


    /**
     * Nothing checks that type agrees with the payload's class.
     */
    public Message(Type type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public enum Type {
        IceCandidate,
        SessionDescription,
        IceRemove,
        Command,

    }
}
