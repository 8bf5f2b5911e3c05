/*
 * Handler-thread task that delivers one byte payload from the WebSocket to the SignalingClient as
 * a string. WebSocketObserver posts mode 0 for binary messages and mode 1 for raw text. Both modes
 * take the same path.
 */
package com.evnovio.recorder.engine.apprtc.client;

public final class WebSocketMessageTask implements Runnable {

    public final int mode;
    public final WebSocketObserver observer;
    public final byte[] data;

    public WebSocketMessageTask(WebSocketObserver observer, byte[] data, int mode) {
        this.mode = mode;
        this.observer = observer;
        this.data = data;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final WebSocketChannelClient channel = this.observer.client;
                // Payloads are dropped unless the channel is open (2) or registered (3). Bytes
                // decode with the platform default charset, and channel.events must be a
                // SignalingClient or the cast throws.
                if (channel.state == 2 || channel.state == 3) {
                    String message = new String(this.data);
                    SignalingClient events = (SignalingClient) channel.events;
                    events.onWebSocketMessage(message);
                }
                break;
            }
            default: {
                final WebSocketChannelClient channel = this.observer.client;
                if (channel.state == 2 || channel.state == 3) {
                    String message = new String(this.data);
                    SignalingClient events = (SignalingClient) channel.events;
                    events.onWebSocketMessage(message);
                }
                break;
            }
        }
    }
}
