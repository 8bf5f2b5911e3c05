/*
 * Runs one deferred piece of work chosen by an integer kind: the microphone read loop, UDP audio
 * sending, WebRTC peer-connection setup and event forwarding, signaling-message handling and
 * sending, socket writes and view-model posts. A caller builds an AudioTask with a target and an
 * argument and hands it to a thread or executor, as MicrophoneInput and UdpAudioOutput do. run()
 * casts both objects according to kind, so a mismatched pair fails with ClassCastException.
 * Several cases share flags with their target, such as PeerConnectionClient.isError and the
 * channel and signaling state numbers, so an error is reported once and later work is skipped
 * after it.
 */
package app.audio;

import android.util.Log;

import com.evnovio.recorder.engine.apprtc.client.LocalSdpObserver;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionObserver;
import com.evnovio.recorder.engine.apprtc.client.SignalingClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingEvents;
import com.evnovio.recorder.engine.apprtc.client.SignalingParameters;
import com.evnovio.recorder.engine.apprtc.client.WebSocketChannelClient;
import com.evnovio.recorder.engine.apprtc.client.WebSocketObserver;

import app.recording.RecordingCallback;

import app.viewmodel.MicEventViewModel;

import messages.CommandPayload;
import messages.IceCandidatePayload;
import messages.MessageEnvelope;
import messages.PeerMessage;

import rtc.InitCallback;
import app.connection.TurnData;

import app.mideren.MicViewModel;
import app.mideren.MicStatus;
import app.mideren.SocketWorker;
import app.mideren.UdpAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

// Shared runnable; the meaning of target and argument depends on kind
public final class AudioTask implements Runnable {

    /**
     * Selects which case of run() executes, and with it the runtime types that target and argument
     * must have.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public AudioTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object argument = this.argument;
        switch (this.kind) {
            case 0: {
                // Microphone read loop
                MicrophoneInput input = (MicrophoneInput) target;
                PcmFormat pcmFormat = (PcmFormat) argument;
                // Loops until release() clears the volatile initialized flag; a fresh 256-sample
                // frame is allocated each pass, so the listener may keep the array it receives.
                while (input.initialized) {
                    short[] frame = new short[256];
                    // Only a full read of 256 samples is delivered; a short read, a negative error
                    // code or a stopped recorder leads to a 20 ms sleep before retrying, so a
                    // paused recorder does not spin the thread.
                    if (input.audioRecord.read(frame, 0, 256) == 256) {
                        input.listener.onAudioData(frame, pcmFormat);
                        continue;
                    }
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                    }
                }
                return;
            }
            case 1: {
                // Convert 16-bit PCM to little-endian floats and send them to every destination
                UdpAudioOutput output = (UdpAudioOutput) target;
                short[] samples = (short[]) argument;
                // Four bytes per sample, so 256 samples give a 1024-byte payload; each value is
                // scaled by 1/32767, so 32767 becomes 1.0, 16384 about 0.5 and -32768 slightly
                // below -1.0.
                ByteBuffer buffer = ByteBuffer.allocate(samples.length * 4).order(ByteOrder.LITTLE_ENDIAN);
                for (short sample : samples) {
                    buffer.putFloat(sample * 1.0F / 32767.0F);
                }
                // release() may have cleared the socket meanwhile; a closed socket's send fails as
                // an IOException below.
                DatagramSocket socket = output.socket;
                if (socket == null) {
                    return;
                }
                try {
                    // The same byte array is sent to each destination; a failing lookup or send
                    // ends the loop, so the remaining destinations miss this frame.
                    for (UdpAddress address : output.destinations) {
                        DatagramPacket packet = new DatagramPacket(buffer.array(), 0, samples.length * 4,
                                InetAddress.getByName(address.ip), address.port);
                        socket.send(packet);
                    }
                } catch (IOException e) {
                    Log.e("j", "" + e.getMessage());
                }
                return;
            }
            case 2: {
                PeerConnectionClient client = (PeerConnectionClient) target;
                RecordingCallback callback = (RecordingCallback) argument;
                // The error flag is cleared before the new factory is built, so the one-time error
                // report of case 3 can fire again for the new session.
                client.isError = false;
                client.factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
                // The callback is optional and runs on this same thread after the factory field is
                // set.
                if (callback != null) {
                    callback.onDone();
                }
                Log.d("PCRTCClient", "Peer connection factory created.");
                return;
            }
            case 3: {
                PeerConnectionClient client = (PeerConnectionClient) target;
                String message = (String) argument;
                // isError makes the report happen once: later messages are dropped until case 2
                // clears the flag.
                if (!client.isError) {
                    client.events.onPeerConnectionError(message);
                    client.isError = true;
                }
                return;
            }
            case 4: {
                PeerConnectionClient client = (PeerConnectionClient) target;
                InitCallback callback = (InitCallback) argument;
                // Any exception while building the constraints or the connection becomes a false
                // result carrying its message instead of escaping the task; the callback itself
                // must not be null.
                try {
                    client.sdpConstraints = new MediaConstraints();
                    // DtlsSrtpKeyAgreement=true goes into the optional list, so it is a preference
                    // rather than a mandatory constraint.
                    client.sdpConstraints.optional
                            .add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
                    client.createPeerConnectionInternal();
                    callback.onResult(null, true);
                } catch (Exception e) {
                    callback.onResult(e.getMessage(), false);
                }
                return;
            }
            case 5: {
                PeerConnectionClient client = (PeerConnectionClient) target;
                SessionDescription description = (SessionDescription) argument;
                // Nothing is applied and nothing is reported when no peer connection exists yet or
                // an error has already been reported.
                if (client.peerConnection != null && !client.isError) {
                    String sdp = description.description;
                    Log.d("PCRTCClient", "Set remote SDP.");
                    SessionDescription remoteDescription = new SessionDescription(description.type, sdp);
                    client.peerConnection.setRemoteDescription(client.sdpObserver, remoteDescription);
                }
                return;
            }
            case 6: {
                PeerConnectionClient client = (PeerConnectionClient) target;
                byte[] data = (byte[]) argument;
                // The array is wrapped, not copied, and the true flag marks the buffer as binary.
                ByteBuffer buffer = ByteBuffer.wrap(data);
                DataChannel.Buffer channelBuffer = new DataChannel.Buffer(buffer, true);
                // close() may have run before this task: the frame is dropped.
                if (client.dataChannel == null) {
                    return;
                }
                client.dataChannel.send(channelBuffer);
                return;
            }
            case 7: {
                PeerConnectionClient client = (PeerConnectionClient) target;
                IceCandidate candidate = (IceCandidate) argument;
                // Candidates that arrive before the connection exists or after an error are only
                // logged and are lost.
                if (client.peerConnection != null && !client.isError) {
                    // While queuedRemoteCandidates is non-null, candidates are held in that list
                    // instead of being applied; once it is null they go straight to the peer
                    // connection.
                    if (client.queuedRemoteCandidates != null) {
                        Log.d("PCRTCClient", "addRemoteIceCandidate 1");
                        client.queuedRemoteCandidates.add(candidate);
                    } else {
                        Log.d("PCRTCClient", "addRemoteIceCandidate 2");
                        client.peerConnection.addIceCandidate(candidate);
                    }
                } else {
                    Log.d("PCRTCClient", "addRemoteIceCandidate ! peerConnection " + client.peerConnection
                            + " isError " + client.isError);
                }
                return;
            }
            case 8: {
                PeerConnectionObserver observer = (PeerConnectionObserver) target;
                IceCandidate candidate = (IceCandidate) argument;
                // Forwards a locally found candidate to the client's event handler; unlike the
                // remote path, isError is not checked here.
                observer.client.events.onIceCandidate(candidate);
                return;
            }
            case 9: {
                PeerConnectionObserver observer = (PeerConnectionObserver) target;
                PeerConnection.IceConnectionState state = (PeerConnection.IceConnectionState) argument;
                Log.d("PCRTCClient", "IceConnectionState: " + state);
                PeerConnectionClient client = observer.client;
                // Only CONNECTED, DISCONNECTED and FAILED are acted on; every other state is only
                // logged, and FAILED is routed to reportError.
                if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    client.events.onIceConnected();
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    client.events.onIceDisconnected();
                } else if (state == PeerConnection.IceConnectionState.FAILED) {
                    PeerConnectionClient.reportError(client, "ICE connection failed.");
                }
                return;
            }
            case 10: {
                PeerConnectionObserver observer = (PeerConnectionObserver) target;
                IceCandidate[] candidates = (IceCandidate[]) argument;
                observer.client.events.onIceCandidatesRemoved(candidates);
                return;
            }
            case 11: {
                PeerConnectionObserver observer = (PeerConnectionObserver) target;
                PeerConnection.PeerConnectionState state = (PeerConnection.PeerConnectionState) argument;
                Log.d("PCRTCClient", "PeerConnectionState: " + state);
                PeerConnectionClient client = observer.client;
                // As in case 9, only CONNECTED, DISCONNECTED and FAILED reach the client; FAILED
                // is reported as a DTLS failure.
                if (state == PeerConnection.PeerConnectionState.CONNECTED) {
                    client.events.onPeerConnectionClosed();
                } else if (state == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    client.events.onIceDisconnected();
                } else if (state == PeerConnection.PeerConnectionState.FAILED) {
                    PeerConnectionClient.reportError(client, "DTLS connection failed.");
                }
                return;
            }
            case 12: {
                LocalSdpObserver observer = (LocalSdpObserver) target;
                SessionDescription description = (SessionDescription) argument;
                PeerConnectionClient client = observer.client;
                // The description given to the local observer is applied only while the connection
                // exists and no error has been reported.
                if (client.peerConnection != null && !client.isError) {
                    Log.d("PCRTCClient", "Set local SDP from " + description.type);
                    client.peerConnection.setLocalDescription(client.sdpObserver, description);
                }
                return;
            }
            case 13: {
                WebSocketChannelClient channel = (WebSocketChannelClient) target;
                String message = (String) argument;
                // State 5 is set on the first error, so only that error is reported; the channel's
                // events object must be a SignalingClient or the cast fails.
                if (channel.state != 5) {
                    channel.state = 5;
                    SignalingClient signaling = (SignalingClient) channel.events;
                    signaling.reportError("WebSocket error: " + message);
                }
                return;
            }
            case 14: {
                WebSocketObserver observer = (WebSocketObserver) target;
                String message = (String) argument;
                WebSocketChannelClient channel = observer.client;
                int state = channel.state;
                // Messages are handled only while the channel state is 2 or 3; in any other state
                // they are dropped without a log.
                if (state == 2 || state == 3) {
                    SignalingClient signaling = (SignalingClient) channel.events;
                    Log.d("r", "onWebSocketMessage");
                    // The signaling client's own socket must be in state 3; otherwise the message
                    // is logged as an error and ignored.
                    if (signaling.webSocket.state != 3) {
                        Log.e("r", "Got WebSocket message in non registered state.");
                    } else {
                        try {
                            // Only the msg field is read; a missing field or malformed JSON ends
                            // in the JSONException branch.
                            String msg = new JSONObject(message).getString("msg");
                            Log.d("r", "onWebSocketMessage " + msg);
                            // An empty msg, or any value other than joined, connect or disconnect,
                            // falls through to the unexpected-message report.
                            if (msg.length() > 0) {
                                SignalingEvents events = signaling.events;
                                if (msg.equals("joined")) {
                                    // On joined, every configured STUN URL and then every TURN
                                    // server becomes an ICE server, and the list goes to
                                    // onConnectedToRoom together with the initiator flag.
                                    ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
                                    for (String stun : signaling.connectionParams.stuns) {
                                        iceServers.add(PeerConnection.IceServer.builder(stun)
                                                .createIceServer());
                                    }
                                    // One TURN entry is added per configured server
                                    for (TurnData turnServer : signaling.connectionParams.turns) {
                                        iceServers.add(PeerConnection.IceServer.builder(turnServer.url)
                                                .setUsername(turnServer.username).setPassword(turnServer.password).createIceServer());
                                    }
                                    events.onConnectedToRoom(new SignalingParameters(iceServers, signaling.initiator));
                                    return;
                                }
                                if (msg.equals("connect")) {
                                    // connect is acted on only by the initiator; on the other side
                                    // it is ignored without an error.
                                    if (signaling.initiator) {
                                        events.onPeerConnectionRequested();
                                    }
                                    return;
                                }
                                if (msg.equals("disconnect")) {
                                    events.onChannelClosed();
                                    return;
                                }
                            }
                            signaling.reportError("Unexpected WebSocket message: " + message);
                        } catch (JSONException e) {
                            signaling.reportError("WebSocket message JSON parsing error: " + e.toString());
                        }
                    }
                }
                return;
            }
            case 15: {
                SignalingClient signaling = (SignalingClient) target;
                CommandPayload payload = (CommandPayload) argument;
                // The command payload is wrapped in a peer message and sent to the configured
                // room.
                signaling.sendMessage(signaling.connectionParams.roomId, new MessageEnvelope(new PeerMessage(payload)));
                return;
            }
            case 16: {
                SignalingClient signaling = (SignalingClient) target;
                String message = (String) argument;
                // State 4 is set on the first channel error, so onChannelError fires once and
                // later errors are dropped.
                if (signaling.state != 4) {
                    signaling.state = 4;
                    signaling.events.onChannelError(message);
                }
                return;
            }
            case 17: {
                SignalingClient signaling = (SignalingClient) target;
                IceCandidate[] candidates = (IceCandidate[]) argument;
                // The candidates are converted in order and sent together in one envelope; an
                // empty array sends an envelope with no payloads.
                IceCandidatePayload[] payloads = new IceCandidatePayload[candidates.length];
                for (int i = 0; i < candidates.length; i++) {
                    payloads[i] = new IceCandidatePayload(candidates[i]);
                }
                signaling.sendMessage(signaling.connectionParams.roomId, new MessageEnvelope(payloads));
                return;
            }
            case 18: {
                SignalingClient signaling = (SignalingClient) target;
                IceCandidate candidate = (IceCandidate) argument;
                // A single candidate is sent in its own envelope, unlike the array form of case
                // 17.
                MessageEnvelope envelope = new MessageEnvelope(new IceCandidatePayload(candidate));
                signaling.sendMessage(signaling.connectionParams.roomId, envelope);
                return;
            }
            case 19: {
                MicViewModel viewModel = (MicViewModel) target;
                viewModel.statusData.setValue(argument);
                return;
            }
            case 20: {
                SocketWorker worker = (SocketWorker) target;
                String data = (String) argument;
                Exception error;
                String message;
                try {
                    ((Socket) worker.socket).getOutputStream().write(data.getBytes());
                    ((Socket) worker.socket).getOutputStream().flush();
                    return;
                } catch (UnknownHostException e) {
                    error = e;
                    message = "Unknown Host";
                } catch (IOException e) {
                    error = e;
                    message = "I/O Exception";
                } catch (Exception e) {
                    error = e;
                    message = "Exception";
                }
                Log.d("e", message, error);
                return;
            }
            // Any unlisted kind, including values above 20, is treated as a MicStatus post.
            default: {
                MicEventViewModel viewModel = (MicEventViewModel) target;
                viewModel.micState.setValue((MicStatus) argument);
                return;
            }
        }
    }
}
