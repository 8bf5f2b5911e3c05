/*
 * Applies WebSocket open and close events on the handler thread. Mode 0 handles a close and any
 * other mode handles an open.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.util.Log;

public final class WebSocketStateTask implements Runnable {

    public final int mode;
    public final WebSocketObserver observer;

    public WebSocketStateTask(WebSocketObserver observer, int mode) {
        this.mode = mode;
        this.observer = observer;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final WebSocketChannelClient channel = this.observer.client;
                // Closing is reported at most once. A disconnect that already set state 4 skips
                // onChannelClosed.
                if (channel.state != 4) {
                    channel.state = 4;
                    SignalingClient events = (SignalingClient) channel.events;
                    Log.d("r", "onWebSocketData");
                    events.events.onChannelClosed();
                }
                break;
            }
            default: {
                final WebSocketChannelClient channel = this.observer.client;
                // The channel is marked open (2). A room id stored by an earlier register call is
                // joined now.
                channel.state = 2;
                if (channel.roomId != null) {
                    channel.register(channel.roomId);
                }
            }
        }
    }
}
