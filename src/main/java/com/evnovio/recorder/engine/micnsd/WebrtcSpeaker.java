/*
 * Joins a WebRTC room through a WebSocket signalling client and plays back audio that the remote
 * peer sends over a data channel. init builds the signalling client, the peer connection client
 * and the data channel audio source, then hands that source to the inherited receiver setup.
 * connect joins a room and reports success once signalling parameters arrive. Signalling events
 * drive the offer/answer exchange and ICE candidate relay, while peer connection events send local
 * SDP and candidates back through signalling. deInit tears everything down and nulls the clients,
 * so init must run again before the next connect.
 */
package com.evnovio.recorder.engine.micnsd;

import android.util.Log;

import com.evnovio.recorder.engine.ASpeaker;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.apprtc.audio.DataChannelAudioSource;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.apprtc.client.AppRTCClient;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.WebSocketRTCClient;
import com.evnovio.recorder.engine.apprtc.signaling.CommandMessage;
import com.evnovio.recorder.engine.apprtc.util.RoomAddress;
import com.evnovio.recorder.engine.micnsd.interfaces.IEventListener;
import com.evnovio.recorder.engine.utils.Result;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class WebrtcSpeaker extends ASpeaker {
    private final static String TAG = WebrtcSpeaker.class.getSimpleName();
    /**
     * Held from connect until onConnectedToRoom, which calls it once and clears it; a second
     * connect before that replaces it.
     */
    private Result                   mConnectToRoomCallback    = null;
    private AppRTCClient             appRtcClient              = null;
    /**
     * Set in onConnectedToRoom and cleared by disconnect; its initiator flag decides between offer
     * and answer in onRemoteDescription and onLocalDescription.
     */
    private AppRTCClient.SignalingParameters mSignalPrms       = null;
    private PeerConnectionClient     peerConnectClient         = null;
    private DataChannelAudioSource   mAudioSource              = null;

    /**
     * The event sink is stored before the clients are prepared, because the signalling callbacks
     * report DISCONNECTED through mEvents. connectioCallback goes to peer connection factory
     * creation, not to room joining.
     */
    public void init(IEventListener<ClientEvent> callback, Result connectioCallback) {
        mEvents = callback;
        prepareAppRtc(connectioCallback);
    }

    public void deInit() {
        disconnect();
    }

    /**
     * Throws if init has not run or deInit has cleared the client. resultCallback is kept until
     * the room reports its signalling parameters.
     */
    public void connect(RoomAddress roomAddress, Result resultCallback) {
        if (appRtcClient == null){
            throw new IllegalStateException("AppRtc is not ready to use!");
        }
        mConnectToRoomCallback = resultCallback;
        appRtcClient.connectToRoom(false, roomAddress);
    }

    /**
     * Releases the receiver, then closes the peer connection, then leaves the room, nulling each
     * one so a repeated call skips finished steps and later callbacks find null clients.
     */
    private void disconnect() {
        if (mReceiver != null) {
            mReceiver.release();
            mReceiver = null;
        }
        if (peerConnectClient != null) {
            peerConnectClient.close();
            peerConnectClient = null;
        }
        if (appRtcClient != null) {
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        mSignalPrms = null;
    }

    private void prepareAppRtc(Result resultCallback) {
        appRtcClient = new WebSocketRTCClient(new AppRTCClient.SignalingEvents() {

            @Override
            public void onConnectedToRoom(AppRTCClient.SignalingParameters params) {
                // Stored before success is reported so that the peer callbacks that follow can
                // read the initiator flag.
                mSignalPrms = params;
                if (mConnectToRoomCallback == null) {
                    throw new IllegalStateException("Wtf, where is resultCallback");
                }
                mConnectToRoomCallback.onSuccess();
                mConnectToRoomCallback = null;
            }

            @Override
            public void someoneEnterToRoom() {
                // Runs when a second party joins. The peer connection is created only now, and its
                // callback throws unless creation succeeded and this side is the initiator;
                // otherwise it starts the offer.
                peerConnectClient.createPeerConnection(mSignalPrms, (success, error) -> {
                    if (!success || !mSignalPrms.initiator) {
                        throw new IllegalStateException("Only initiator can reach this method");
                    }
                    Log.d(TAG, "Creating OFFER...");
                    peerConnectClient.createOffer();
                });
            }

            @Override
            public void onRemoteCommand(CommandMessage.Command command) {
                if (command == CommandMessage.Command.pause) {
                    pause();
                } else if (command == CommandMessage.Command.resume) {
                    resume();
                } else {
                    Log.e(TAG, "Unknown remote signaling command");
                }
            }

            @Override
            public void onRemoteDescription(final SessionDescription description) {
                Log.d(TAG, "onRemoteDescription");
                if (peerConnectClient == null) {
                    Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                // With no parameters yet, or as initiator, the description is applied straight
                // away; for an initiator this is the remote answer to the offer sent from
                // someoneEnterToRoom.
                if (mSignalPrms == null || mSignalPrms.initiator) {
                    peerConnectClient.setRemoteDescription(description);
                } else {
                    // The answering side creates its peer connection only once the remote offer arrives
                    peerConnectClient.createPeerConnection(mSignalPrms, (success, error) -> {
                        if (!success) {
                            throw new IllegalStateException(error);
                        }
                        peerConnectClient.setRemoteDescription(description);
                        Log.d(TAG, "Creating ANSWER...");
                        peerConnectClient.createAnswer();
                    });
                }
            }

            @Override
            public void onRemoteIceCandidate(final IceCandidate candidate) {
                if (peerConnectClient == null) {
                    Log.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
                    return;
                }
                peerConnectClient.addRemoteIceCandidate(candidate);
            }

            @Override
            public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
                if (peerConnectClient == null) {
                    Log.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                    return;
                }
                peerConnectClient.removeRemoteIceCandidates(candidates);
            }

            @Override
            public void onChannelClose() {
                // Both channel close and channel error only report DISCONNECTED; the clients stay
                // in place until deInit.
                Log.d(TAG, "Remote end hung up; dropping PeerConnection");
                mEvents.onNewEvent(ClientEvent.DISCONNECTED);
            }

            @Override
            public void onChannelError(final String description) {
                Log.e(TAG, "Critical error: " + description);
                mEvents.onNewEvent(ClientEvent.DISCONNECTED);
            }

        });

        peerConnectClient = new PeerConnectionClient(Dectone.getAppContext(), new PeerConnectionClient.PeerConnectionEvents() {
            @Override
            public void onLocalDescription(final SessionDescription desc) {
                // Local SDP is dropped once disconnect has nulled the client. Initiators send it
                // as an offer and others as an answer, so mSignalPrms must already be set here.
                if (appRtcClient != null) {
                    if (mSignalPrms.initiator) {
                        appRtcClient.sendOfferSdp(desc);
                    } else {
                        appRtcClient.sendAnswerSdp(desc);
                    }
                }
            }

            @Override
            public void onIceCandidate(final IceCandidate candidate) {
                if (appRtcClient != null) {
                    appRtcClient.sendLocalIceCandidate(candidate);
                }
            }

            @Override
            public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
                if (appRtcClient != null) {
                    appRtcClient.sendLocalIceCandidateRemovals(candidates);
                }
            }

            @Override
            public void onIceConnected() {
                Log.d(TAG, "ICE connected");
            }

            @Override
            public void onIceDisconnected() {
                Log.d(TAG, "ICE disconnected");
            }

            @Override
            public void onConnected() {
                Log.d(TAG, "DTLS connected");
            }

            @Override
            public void onDisconnected() {
                Log.d(TAG, "DTLS disconnected");
            }

            @Override
            public void onPeerConnectionClosed() {

            }

            @Override
            public void onPeerConnectionError(String description) {
                Log.e(TAG, description);
            }

        });

        // Factory creation reports its outcome to the callback given to init. Only the 44100 Hz
        // sample rate of the format below is used later, for the receiver's PCM format.
        peerConnectClient.createPeerConnectionFactory(resultCallback);
        MicFormat format = new MicFormat(44100, 256);
        mAudioSource = new DataChannelAudioSource();
        // Incoming data channel buffers go to mAudioSource, which feeds the receiver created
        // below. When the channel opens, resume is called so playback starts once data can flow.
        peerConnectClient.observeDataChannel(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long l) {
                Log.d(TAG, "Data channel buffered amount changed");
            }

            @Override
            public void onStateChange() {
                Log.d(TAG, "Data channel state changed");
                // deInit may have closed the peer connection before this late callback.
                if (peerConnectClient == null) return;
                if (peerConnectClient.isDataChannelOpened()) {
                    resume();
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                mAudioSource.onDataChannelMessage(buffer);
            }
        });
        // The receiver reads from the same mAudioSource that onMessage fills, at 44100 Hz with the
        // second PcmFormat value set to 1.
        createReceiver(new PcmFormat(format.sampleRate, 1), mAudioSource);
    }

}
