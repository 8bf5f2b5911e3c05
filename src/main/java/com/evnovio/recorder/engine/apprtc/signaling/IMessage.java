package com.evnovio.recorder.engine.apprtc.signaling;

/**
 * Marker interface for signaling message payloads
 */
public interface IMessage {

}
