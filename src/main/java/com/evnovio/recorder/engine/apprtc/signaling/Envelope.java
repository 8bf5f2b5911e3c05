package com.evnovio.recorder.engine.apprtc.signaling;

/**
 * Pairs a message with the room it is addressed to.
 */
public class Envelope<T> {

    public final String room;
    public final Message<T> msg;

    public Envelope(String room, Message<T> msg) {
        this.room = room;
        this.msg = msg;
    }
}
