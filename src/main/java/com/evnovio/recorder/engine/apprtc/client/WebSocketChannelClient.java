/*
 * Wraps the signaling WebSocket connection and its lifecycle state. The constructor sets state 1.
 * Opening the socket sets 2, a successful register sets 3, and closing or disconnecting sets 4.
 * Messages that send cannot deliver yet are kept in pendingMessages, and register passes them to
 * send again after the join. closeMonitor and webSocketClosed are what the connection thread uses
 * to tell a waiting disconnect that the socket has closed.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.os.Handler;
import android.util.Log;

import de.tavendo.autobahn.WebSocketConnection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import states.RoomStateMapper;

import app.audio.AudioTask;

/**
 * WebSocket client. Its methods must be called on the handler's looper thread.
 */
public final class WebSocketChannelClient {

    /**
     * Guards webSocketClosed. The close callback notifies on it and the disconnect task waits on
     * it.
     */
    public final Object closeMonitor = new Object();
    public final ArrayList<String> pendingMessages = new ArrayList<>();
    public final Handler handler;
    public final WebSocketEvents events;
    public String roomId;
    /**
     * One of the lifecycle values 1 to 4 described above; other tasks read and set it directly.
     */
    public int state;
    public WebSocketConnection webSocket;
    public String wsServerUrl;
    public WebSocketObserver observer;
    public boolean webSocketClosed;

    public WebSocketChannelClient(Handler handler, WebSocketEvents events) {
        this.handler = handler;
        this.events = events;
        this.roomId = null;
        this.state = 1;
    }

    public void checkValidThread() {
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    public void register(final String roomId) {
        checkValidThread();
        // The room id is kept even when the join cannot be sent yet, so the open handler can
        // register with it later.
        this.roomId = roomId;
        if (this.state != 2) {
            Log.w("kkkkk", "WebSocket register() in state ".concat(androidx.activity.AppHelpers.webSocketStateName(this.state)));
            return;
        }
        Log.d("kkkkk", "Registering WebSocket for room " + roomId);
        final JSONObject json = new JSONObject();
        try {
            // The join message is a JSON object such as {"join":"room1"}.
            json.put("join", roomId);
            this.webSocket.sendTextMessage(json.toString());
            // The state moves to 3 before the queued messages are handed to send, which decides
            // what to do with each from that new state.
            state = 3;
            // Send any previously accumulated messages.
            for (String sendMessage : pendingMessages) {
                send(sendMessage);
            }
            // The list is cleared only after the loop, since removing during a for-each would
            // throw ConcurrentModificationException.
            this.pendingMessages.clear();
        } catch (JSONException e) {
            final String errorMessage = "WebSocket register JSON error: " + e.getMessage();
            Log.e("kkkkk", errorMessage);
            handler.post(new AudioTask(this, 13, errorMessage));
        }
    }

    public void send(String message) {
        checkValidThread();
        // The branch is chosen by the ordinal that RoomStateMapper gives for the current state.
        // Ordinals 0 and 1 queue the message, 2 sends it now, 3 and 4 only log, and any other
        // value does nothing.
        switch (RoomStateMapper.ordinal(state)) {
            case 0:
            case 1:
                Log.d("kkkkk", "WS ACC: " + message);
                this.pendingMessages.add(message);
                break;
            case 2:
                Log.d("kkkkk", "C->WSS: " + message);
                this.webSocket.sendTextMessage(message);
                break;
            case 3:
            case 4:
                Log.e("kkkkk", "WebSocket send() in error or closed state : " + message);
        }
    }
}
