package com.evnovio.recorder.engine.apprtc.client;

/**
 * Receiver of WebSocket channel events.
 */
public interface WebSocketEvents {
}
