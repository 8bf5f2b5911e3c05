/*
 * Carries WebRTC signaling over a WebSocket channel and passes what arrives to a SignalingEvents
 * listener. The constructor starts a HandlerThread. connect stores the connection parameters,
 * builds a WebSocketChannelClient on that handler, sets state to 2 and posts RoomTask 0.
 * onWebSocketMessage picks a payload class from the message's "type" field and calls the matching
 * listener method. sendAnswer posts an SdpSendTask, which sends through sendMessage using the room
 * id from connectionParams.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.activity.AppHelpers;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import app.connection.ConnectionParameters;
import app.peer.PeerMessage;
import messages.CommandPayload;
import messages.IceCandidatePayload;
import messages.MessageEnvelope;
import messages.SessionDescriptionPayload;
import app.audio.AudioTask;
import transport.SignalingMessage;

public final class SignalingClient implements WebSocketEvents {
    public ConnectionParameters connectionParams;
    public final SignalingEvents events;
    public final Gson gson = new Gson();
    /**
     * Posted RoomTask, SdpSendTask and AudioTask instances run one at a time on this thread, in
     * posting order.
     */
    public final Handler handler;
    public boolean initiator;
    // 2 means connected
    public int state;
    public WebSocketChannelClient webSocket;

    public SignalingClient(SignalingEvents signalingEvents) {
        this.events = signalingEvents;
        state = 1;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread handlerThread = new HandlerThread("r");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public final void connect(boolean isInitiator, ConnectionParameters connectionParameters) {
        this.connectionParams = connectionParameters;
        // State drops to 1 while the channel is built and becomes 2 right after, without waiting
        // for the socket, so sendAnswer accepts answers from then on.
        state = 1;
        this.webSocket = new WebSocketChannelClient(this.handler, this);
        state = 2;
        initiator = isInitiator;
        this.handler.post(new RoomTask(this, 0));
    }

    /**
     * Expects a JSON object whose "msg" member holds the message, e.g.
     * {"msg":{"type":"IceCandidate",...}} is decoded through IceCandidateTypeToken and passed on
     * as an IceCandidate.
     */
    public final void onWebSocketMessage(String data) {
        Log.d("r", "onWebSocketData");

        try {
            Gson gson = new Gson();
            // A missing "msg" object or "type" string throws JSONException, which is caught below
            // and logged with the raw data, and the message is dropped.
            String payloadJson = new JSONObject(data).getJSONObject("msg").toString();
            String type = new JSONObject(payloadJson).getString("type");
            SignalingEvents signalingEvents = this.events;
            if (type.equals("SessionDescription")) {
                SessionDescriptionPayload sessionDescriptionPayload = (SessionDescriptionPayload) ((MessageEnvelope) gson.fromJson(payloadJson, new SessionDescriptionTypeToken().getType())).payload;
                // type must name a WebRTC SDP type such as "offer" or "answer". An unknown value
                // throws IllegalArgumentException, and only JSONException is caught here.
                SessionDescription.Type sdpType = SessionDescription.Type.fromCanonicalForm(sessionDescriptionPayload.type);
                String sdpDescription = sessionDescriptionPayload.sdp;
                signalingEvents.onRemoteDescription(new SessionDescription(sdpType, sdpDescription));
                return;
            } else if (type.equals("IceCandidate")) {
                IceCandidatePayload body = (IceCandidatePayload) ((MessageEnvelope) gson.fromJson(payloadJson, new IceCandidateTypeToken().getType())).payload;
                signalingEvents.onRemoteIceCandidate(new IceCandidate(body.sdpMid, body.sdpMLineIndex, body.sdp));
                return;
            } else if (type.equals("Command")) {
                CommandPayload.Command command = ((CommandPayload) ((MessageEnvelope) gson.fromJson(payloadJson, new CommandTypeToken().getType())).payload).command;
                signalingEvents.onPeerMessage(PeerMessage.of(command));
                return;
            } else {
                Log.e("r", "Message not supported " + type);
                return;
            }
        } catch (JSONException e) {
            Log.e("r", "JSONException on ".concat(data));
            e.printStackTrace();
        }

    }

    /**
     * Logs at once, then posts an AudioTask to the handler thread, so that report runs after any
     * tasks already queued.
     */
    public final void reportError(String message) {
        Log.e("r", message);
        this.handler.post(new AudioTask(this, 16, message));
    }

    /**
     * State is checked here on the caller's thread; SdpSendTask in mode 1 then sends without
     * checking again.
     */
    public final void sendAnswer(SessionDescription sessionDescription) {
        Log.d("r", "sendAnswerSdp");
        if (this.state != 2) {
            reportError("Sending answer SDP in non connected state.");
        } else {
            this.handler.post(new SdpSendTask(this, sessionDescription, 1));
        }
    }

    /**
     * Wraps the envelope and room id in a SignalingMessage and serializes it with Gson. It sends
     * the result as bytes in the platform default charset, and any channel state other than 3
     * throws IllegalStateException naming that state.
     */
    public final void sendMessage(String roomId, MessageEnvelope messageEnvelope) {
        WebSocketChannelClient webSocketChannelClient = this.webSocket;
        String message = this.gson.toJson(new SignalingMessage(roomId, messageEnvelope));
        webSocketChannelClient.checkValidThread();
        if (webSocketChannelClient.state != 3) {
            throw new IllegalStateException(AppHelpers.builderOf("Trying send raw message {", message, "} in invalid state! State ").append(AppHelpers.webSocketStateName(webSocketChannelClient.state)).toString());
        }
        Log.d("kkkkk", "C->WSS <RAW>: ".concat(message));
        webSocketChannelClient.webSocket.sendBinaryMessage(message.getBytes());
    }

}
