/*
 * Handler-thread task for the signaling room's WebSocket: mode 0 connects and joins the room, and
 * any other mode disconnects. Both paths call checkValidThread on the channel, so they must run on
 * the channel handler's looper thread. Connection errors are posted back to that handler as tasks.
 * Disconnect blocks until WebSocketObserver.onClose signals closeMonitor or one second passes.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.util.Log;

import app.audio.AudioTask;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

import java.net.URI;
import java.net.URISyntaxException;

public final class RoomTask implements Runnable {

    public final int mode;
    public final SignalingClient client;

    public RoomTask(SignalingClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                final WebSocketChannelClient socketClient = client.webSocket;
                final String url = client.connectionParams.wsUrl;
                socketClient.checkValidThread();
                // Connecting happens only from state 1, the value the channel constructor sets.
                // Any other state only logs.
                if (socketClient.state != 1) {
                    Log.e("kkkkk", "WebSocket is already connected.");
                } else {
                    socketClient.wsServerUrl = url;
                    // The flag is cleared before connecting, so a later disconnect waits for this
                    // connection's close event.
                    socketClient.webSocketClosed = false;
                    Log.d("kkkkk", "Connecting WebSocket to: " + url);
                    socketClient.webSocket = new WebSocketConnection();
                    socketClient.observer = new WebSocketObserver(socketClient);

                    try {
                        socketClient.webSocket.connect(new URI(socketClient.wsServerUrl), socketClient.observer);
                    } catch (URISyntaxException e) {
                        String message = "URI error: " + e.getMessage();
                        Log.e("kkkkk", message);
                        // Both URI and WebSocket failures post the message to the handler instead
                        // of throwing.
                        socketClient.handler.post(new AudioTask(socketClient, 13, message));
                    } catch (WebSocketException e) {
                        String message = "WebSocket connection error: " + e.getMessage();
                        Log.e("kkkkk", message);
                        socketClient.handler.post(new AudioTask(socketClient, 13, message));
                    }
                }
                // Runs whether or not the connect started. register always stores the room id, but
                // sends the join only in state 2. When the socket later opens, WebSocketStateTask
                // calls register again with the stored id.
                this.client.webSocket.register(this.client.connectionParams.roomId);
                break;
            default:
                Log.d("r", "Disconnect. Room state: ".concat(androidx.activity.AppHelpers.roomStateName(client.state)));
                client.state = 3;
                WebSocketChannelClient channel = client.webSocket;
                if (channel != null) {
                    channel.checkValidThread();
                    Log.d("kkkkk", "Disconnect WebSocket. State: ".concat(androidx.activity.AppHelpers.webSocketStateName(channel.state)));
                    channel.webSocket.disconnect();
                    // State 4 is set before waiting, so WebSocketStateTask's close branch sees it
                    // and does not report onChannelClosed.
                    channel.state = 4;

                    // Wait for the close event, up to one second.
                    synchronized (channel.closeMonitor) {
                        // The break ends the loop after the first wait returns, whether it was
                        // woken by onClose's notify or by the 1000 ms timeout. An interrupt logs
                        // and waits again while the socket is still not closed.
                        while (!channel.webSocketClosed) {
                            try {
                                channel.closeMonitor.wait(1000L);
                                break;
                            } catch (InterruptedException e) {
                                Log.e("kkkkk", "Wait error: " + e.toString());
                            }
                        }
                    }

                    Log.d("kkkkk", "Disconnecting WebSocket done.");
                }
        }
    }
}
