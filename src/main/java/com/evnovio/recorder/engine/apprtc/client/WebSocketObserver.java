/*
 * Receives autobahn WebSocket callbacks on the library's side and posts each one to the channel's
 * handler, where WebSocketChannelClient requires its methods to run. onClose also sets
 * webSocketClosed and notifies closeMonitor directly. The disconnect in RoomTask waits on that
 * monitor while holding the handler thread, so a posted task could not wake it.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.util.Log;

import app.audio.AudioTask;

import de.tavendo.autobahn.WebSocket;

public final class WebSocketObserver implements WebSocket.WebSocketConnectionObserver {

    public final WebSocketChannelClient client;

    public WebSocketObserver(WebSocketChannelClient client) {
        this.client = client;
    }

    @Override
    public void onOpen() {
        final WebSocketChannelClient channel = this.client;
        Log.d("kkkkk", "WebSocket connection opened to: " + channel.wsServerUrl);
        // Mode 1 runs the open path: state 2, then register if a room id is stored.
        channel.handler.post(new WebSocketStateTask(this, 1));
    }

    @Override
    public void onClose(WebSocket.WebSocketConnectionObserver.WebSocketCloseNotification code, String reason) {
        final WebSocketChannelClient channel = this.client;
        final String state = androidx.activity.AppHelpers.webSocketStateName(channel.state);
        Log.d("kkkkk", "WebSocket connection closed. Code: " + code + ". Reason: " + reason + ". State: " + state);
        synchronized (channel.closeMonitor) {
            channel.webSocketClosed = true;
            channel.closeMonitor.notify();
        }
        // Mode 0 runs the close path, which reports onChannelClosed unless the state is already 4.
        channel.handler.post(new WebSocketStateTask(this, 0));
    }

    @Override
    public void onTextMessage(String payload) {
        Log.d("kkkkk", "WSS->C onTextMessage");
        this.client.handler.post(new AudioTask(this, 14, payload));
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
        Log.d("kkkkk", "WSS->C onRawTextMessage");
        // Raw text uses mode 1 and binary below uses mode 0; both are decoded and delivered the
        // same way.
        this.client.handler.post(new WebSocketMessageTask(this, payload, 1));
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
        Log.d("kkkkk", "onBinaryMessage");
        this.client.handler.post(new WebSocketMessageTask(this, payload, 0));
    }
}
