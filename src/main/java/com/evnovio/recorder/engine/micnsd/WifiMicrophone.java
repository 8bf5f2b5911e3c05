/*
 * WifiMicrophone streams recorded audio either to clients on the local network, found through
 * Android network service discovery, or to a remote peer over a WebRTC data channel. It keeps two
 * State objects in a map keyed by name and forwards pause, resume, saving, port and room-address
 * calls to whichever one mState points at. init sets up the NSD state first and, only after its
 * server has started and registration was requested, the network state; full success makes the NSD
 * state current. connect switches to the network state, a first UDP client makes the NSD state
 * current, and an opened data channel makes the network state current again. Each state owns its
 * own recorder and transmitter.
 */
package com.evnovio.recorder.engine.micnsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.util.Log;

import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.apprtc.audio.DataChannelAudioSink;
import com.evnovio.recorder.engine.apprtc.audio.IAudioSource;
import com.evnovio.recorder.engine.apprtc.audio.JRecordSource;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.apprtc.audio.SocketAudioSink;
import com.evnovio.recorder.engine.apprtc.client.AppRTCClient;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.WebSocketRTCClient;
import com.evnovio.recorder.engine.apprtc.signaling.CommandMessage;
import com.evnovio.recorder.engine.apprtc.util.AppRTCUtils;
import com.evnovio.recorder.engine.apprtc.util.RoomAddress;
import com.evnovio.recorder.engine.micnsd.interfaces.IEventListener;
import com.evnovio.recorder.engine.micnsd.interfaces.IMicrophone;
import com.evnovio.recorder.engine.micnsd.interfaces.IServerCallback;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.utils.MicRecorder;
import com.evnovio.recorder.engine.utils.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class WifiMicrophone implements IMicrophone {
    private static final String TAG = "WifiMicrophone";
    /**
     * Keys into mStates; setState is only ever called with one of these two names.
     */
    private static final String STATE_NET  = "net_state";
    private static final String STATE_NSD  = "nsd_state";

    private boolean isInitialized;
    /**
     * Current state that the forwarding methods call into; it is null until init succeeds or
     * connect runs, so those methods need init first.
     */
    private State mState;
    private Map<String, State> mStates = new HashMap<>();
    /**
     * Kept on the outer object so a listener set before init is still pushed to the states that
     * init creates later.
     */
    protected Listener mNoiseListener;

    @Override
    public void init(final IEventListener<MicEvent> listener, final Result callback, IDectoneRecorder.Listener recorderListener) {
        Log.d("Save problem", "MFMIC");
        // isInitialized becomes true only in the innermost success callback, so this guard applies
        // only once a full init has completed.
        if (this.isInitialized) {
            throw new IllegalStateException("WifiMicrophone already initialized");
        }
        // Each state gets this outer object so it can make itself current through setState when
        // its clients appear.
        final State netState = new NetState(this);
        final State nsdState = new NsdState(this);

        mStates.put(STATE_NET, netState);
        mStates.put(STATE_NSD, nsdState);
        // A noise listener set before init reaches the new states too.
        setListener(mNoiseListener);

        // NSD first, then the network state only on NSD success; a failure at either step goes to
        // callback.onFail and leaves isInitialized false.
        nsdState.init(listener, new Result() {
            @Override
            public void onFail(Throwable reason) {
                callback.onFail(reason);
            }

            @Override
            public void onSuccess() {
                netState.init(listener, new Result() {
                    @Override
                    public void onFail(Throwable reason) {
                        callback.onFail(reason);
                    }

                    @Override
                    public void onSuccess() {
                        // Assigned directly rather than through setState, so nsdState's isActive
                        // flag is not set here.
                        mState = nsdState;
                        isInitialized = true;
                        callback.onSuccess();
                    }
                },recorderListener);
            }
        },recorderListener);
    }

    @Override
    public void setListener(Listener nl){
        // Stored first so that states created by a later init receive it; before init the map is
        // empty and nothing else happens.
        mNoiseListener = nl;
        for (State state:mStates.values()) {
            state.setListener(mNoiseListener);
        }
    }

    @Override
    public boolean deInit() {
        // Every state is de-initialized once per completed init; the map and mState are kept, and
        // a later init replaces both map entries. The result is true either way.
        if (isInitialized) {
            for (State state : mStates.values()) {
                state.deInit();
            }
            isInitialized = false;
        }
        return true;
    }

    @Override
    public void connect(RoomAddress address, Result cb) {
        // Switches to the network state before connecting; NetState.connect throws
        // IllegalStateException if its signaling client was never prepared or was released.
        setState(STATE_NET);
        mState.connect(address, cb);
    }

    /**
     * Clears isActive on the previous state, then looks up and marks the new one; an unknown name
     * makes requireNonNull throw NullPointerException.
     */
    private void setState(String stateName) {
        if (mState != null)
            mState.isActive = false;
        mState = mStates.get(stateName);
        Objects.requireNonNull(mState, "Wtf, where is State?");
        mState.isActive = true;
    }

    @Override
    public void pause() {
        mState.pause();
    }
    @Override
    public void resume() { mState.resume(); }

    @Override
    public int getLocalPort() { return mState.getLocalPort(); }

    @Override
    public boolean isInitialized() { return isInitialized; }

    @Override
    public RoomAddress generateRoomAddress() { return mState.generateRoomAddress(); }

    @Override
    public void saveRecord() {
        mState.saveRecord();
    }

    @Override
    public void saveRecord(String path) {
        mState.saveRecord(path);
    }


    /**
     * Base state whose default operations throw IllegalStateException carrying the subclass name,
     * so any call a state does not override fails at once. generateRoomAddress is the one shared
     * working default, and isInitialized always reports false because the outer class tracks that
     * flag itself.
     */
    private static class State implements IMicrophone {

        protected Transmitter               mTransmitter;
        protected WifiMicrophone            mContext;
        protected MicRecorder               mRecorder;
        protected IEventListener<MicEvent>  mEventListener;
        protected IDectoneRecorder.Listener mRecorderListener;
        protected Listener                  mNoiseListener;
        protected boolean                   isActive;

        public State(final WifiMicrophone c) { mContext = c; }

        /**
         * Releases any earlier recorder first, so a state holds at most one; mRecorderListener
         * must already be set, which both init methods do before building a recorder.
         */
        protected MicRecorder createRecorder(PcmFormat format, IAudioSource audioSource) {
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = new MicRecorder(format, audioSource);
            mRecorder.setListener(mRecorderListener);

            return mRecorder;
        }

        @Override
        public boolean isInitialized() {
            return false;
        }

        @Override
        public void init(IEventListener<MicEvent> listener, Result callback, IDectoneRecorder.Listener recorderListener) {
            throw new IllegalStateException("State: " + name());
        }

        @Override
        public boolean deInit(){
            throw new IllegalStateException("State: " + name());
        }

        @Override
        public void connect(RoomAddress address, Result callback) {
            throw new IllegalStateException("State: " + name());
        }

        @Override
        public void pause() {
            throw new IllegalStateException("State: " + name());
        }

        @Override
        public void resume() {
            throw new IllegalStateException("State: " + name());
        }

        @Override
        public int getLocalPort() { throw new IllegalStateException("State: " + name()); }

        /**
         * Neither subclass overrides this, so the room address comes from AppRTCUtils no matter
         * which state is current.
         */
        @Override
        public RoomAddress generateRoomAddress() {  return AppRTCUtils.roomAddress();    }

        @Override
        public void saveRecord() {
            throw new IllegalStateException("State: " + name());
        }

        @Override
        public void saveRecord(String path) {
            throw new IllegalStateException("State: " + name());
        }


        @Override
        public void setListener(Listener nl){
            mNoiseListener = nl;
        }

        private String name() {
            return getClass().getSimpleName();
        }
    }

    /**
     * Runs a ServerConnection, advertises its port over NSD, and streams recorder output over UDP
     * through a SocketAudioSink to every client the server reports.
     */
    private static class NsdState extends State {
        private NsdManager          mNsdManager;
        private RegistrationListener mRegListener;
        private ServerConnection     mConnection;

        private SocketAudioSink audioSink;
        private JRecordSource audioSource;

        public NsdState(WifiMicrophone c) {
            super(c);
        }

        @Override
        public void init(final IEventListener<MicEvent> listener, final Result callback, IDectoneRecorder.Listener recorderListener) {
            mRecorderListener = recorderListener;
            mEventListener = listener;
            mNsdManager = (NsdManager) Dectone.getAppContext().getSystemService(Context.NSD_SERVICE);

            // init reports to its callback from the server's onStarted, not before it returns.
            mConnection = new ServerConnection(new IServerCallback() {
                @Override
                public void onStarted() {
                    // Success only means the port was bound and registration was requested; the
                    // real NSD outcome arrives later as a REGISTERED or REGISTRATION_FAILED event.
                    if (registerService() && callback != null) {
                        callback.onSuccess();
                    } else {
                        if (callback != null)
                            callback.onFail(new Throwable("Cannot register NsdService"));
                    }
                }

                @Override
                public void onClientUdp(SocketAddress addr, MicFormat fmt) {
                    // The first client builds the whole pipeline in mono at that client's sample
                    // rate; later clients are only added to the sink. For example, a first client
                    // at 48000 gives PcmFormat(48000, 1), and a second client's 16000 is ignored.
                    if (mTransmitter == null) {
                        // Makes this state current, so outer pause, resume and saveRecord now
                        // reach the NSD pipeline.
                        mContext.setState(STATE_NSD);
                        audioSink = new SocketAudioSink(addr);
                        audioSource = new JRecordSource();
                        mTransmitter = new Transmitter(audioSink, createRecorder(new PcmFormat(fmt.sampleRate, 1), audioSource));
                        // The transmitter's init callback is resume, so streaming starts once it
                        // is ready.
                        mTransmitter.init(NsdState.this::resume);
                        mTransmitter.setNoiseTracker(output -> {
                            if (mNoiseListener != null)
                                mNoiseListener.onNoise(output);
                        },null);
                    } else {
                        audioSink.add(addr);
                    }

                    // Runs for every new client; since a transmitter now always exists, this sends
                    // RECORD_RESUMED rather than ERROR.
                    resume();
                    mEventListener.onNewEvent(MicEvent.HAS_CLIENTS);
                }

                @Override
                public void onRemovedClientUdp(SocketAddress addr) {
                    // A false result from remove pauses streaming and sends CLIENTS_REMOVED; a
                    // true one leaves streaming as it was.
                    if (audioSink != null)
                        if (!audioSink.remove(addr)) {
                            pause();
                            mEventListener.onNewEvent(MicEvent.CLIENTS_REMOVED);
                        }
                }

                @Override
                public void onStopped() {
                    mEventListener.onNewEvent(MicEvent.STOPPED);
                }
            });
        }

        @Override
        public boolean deInit(){
            // Unregisters the service, then stops and releases the transmitter, then tears down
            // the server; each field is nulled so a repeat call skips it.
            if (mNsdManager != null) {
                mNsdManager.unregisterService(mRegListener);
                mNsdManager = null;
            }
            if (mTransmitter != null) {
                mTransmitter.stop();
                mTransmitter.release();
                mTransmitter = null;
            }
            if (mConnection != null) {
                mConnection.tearDown();
                mConnection = null;
            }
            return true;
        }

        @Override
        public void pause() {
            Log.d(TAG,"pause");
            // Before the first client there is no transmitter and this does nothing; otherwise
            // both the transmitter and the server connection pause.
            if (mTransmitter != null) {
                mTransmitter.stop();
                mConnection.pause();
                mEventListener.onNewEvent(MicEvent.RECORD_PAUSED);
            }
        }

        @Override
        public void resume() {
            // Without a transmitter, i.e. before any client, this reports ERROR instead of
            // resuming.
            if (mTransmitter != null) {
                mTransmitter.play();
                mConnection.resume();
                mEventListener.onNewEvent(MicEvent.RECORD_RESUMED);
            } else {
                mEventListener.onNewEvent(MicEvent.ERROR);
            }
        }

        @Override
        public int getLocalPort() { return mConnection.getLocalPort(); }

        @Override
        public void saveRecord() {
            // mRecorder exists only after the first UDP client has built the pipeline.
            mRecorder.saveRecord();
        }

        @Override
        public void saveRecord(String path) {
            mRecorder.saveRecord(path);
        }

        private  boolean registerService() {
            final int port = mConnection.getLocalPort();
            // A port of -1 or below means the server socket isn't bound, so nothing is registered
            // and false is returned.
            if (port > -1) {
                // Any earlier registration is removed, and a fresh listener is made, because
                // NsdManager will not accept a listener that is already registered.
                tearDown();

                mRegListener = new RegistrationListener();
                final NsdServiceInfo serviceInfo  = new NsdServiceInfo();
                serviceInfo.setPort(port);
                serviceInfo.setServiceName("Android " + Build.DEVICE);
                serviceInfo.setServiceType("_probonjore._tcp.");

                mNsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, mRegListener);
                return true;
            }
            Log.d(TAG, "ServerSocket isn't bound.");
            return false;
        }

        private void tearDown() {
            if (mRegListener != null) {
                try {
                    mNsdManager.unregisterService(mRegListener);
                } finally {
                    mRegListener = null;
                }
            }
        }

        /**
         * Turns each NSD registration outcome into a MicEvent, dropping the error codes; a failed
         * unregistration is reported as ERROR.
         */
        class RegistrationListener implements NsdManager.RegistrationListener {
            @Override
            public void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
                mEventListener.onNewEvent(MicEvent.REGISTERED);
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                mEventListener.onNewEvent(MicEvent.REGISTRATION_FAILED);
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                mEventListener.onNewEvent(MicEvent.UNREGISTERED);
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                mEventListener.onNewEvent(MicEvent.ERROR);
            }
        }
    }

    /**
     * Streams recorder output to a remote peer through a WebRTC data channel, with a WebSocket
     * signaling client for room, SDP and ICE exchange. The whole pipeline is built during init,
     * whether or not connect is ever called.
     */
    private static class NetState extends State {

        private AppRTCClient              rtcClient;
        private PeerConnectionClient      peerClient;
        private AppRTCClient.SignalingParameters signalPrms;

        private DataChannelAudioSink dataChannelSink;
        private Result              mConnectToRoomCallback;
        private JRecordSource audioSource;

        public NetState(WifiMicrophone c) { super(c); }

        /**
         * Called on a signaling channel error; each field is nulled so later callbacks and deInit
         * see it gone, while mRecorder is kept.
         */
        private void disconnect() {
            Log.d("MicEventState", "disconnect");
            if (mTransmitter != null) {
                mTransmitter.release();
                mTransmitter = null;
            }
            if (rtcClient != null) {
                rtcClient.disconnectFromRoom();
                rtcClient = null;
            }

            if (peerClient != null) {
                peerClient.close();
                peerClient = null;
            }
        }

        /**
         * Builds signaling, then the peer client, then the peer connection factory, then the data
         * channel observer, and last the recorder and transmitter. init's callback goes to
         * createPeerConnectionFactory, so the peer client decides when init succeeds or fails.
         */
        private void prepareAppRtc(Result callback) {
            rtcClient = new WebSocketRTCClient(new AppRTCClient.SignalingEvents() {
                @Override
                public void onRemoteCommand(CommandMessage.Command command) {
                    // Commands from the peer are applied with needToNotify false, so they are not
                    // sent back to it.
                    if (command == CommandMessage.Command.pause) {
                        internalPause(false);
                    } else if (command == CommandMessage.Command.resume) {
                        internalResume(false);
                    } else {
                        Log.e(TAG, "Unknown remote signaling command");
                    }
                }

                @Override
                public void someoneEnterToRoom() {
                        // Only the initiator builds its peer connection here and makes an offer; a
                        // failure, or a non-initiator reaching this, throws from the callback.
                        peerClient.createPeerConnection(signalPrms, (success, error) -> {
                            if (success && signalPrms.initiator) {
                                Log.d(TAG, "Creating OFFER...");
                                peerClient.createOffer();
                            } else
                                throw new IllegalStateException("Only initiator can reach this method");
                        });
                }

                @Override
                public void onConnectedToRoom(AppRTCClient.SignalingParameters params) {
                    // Stores the room's parameters, whose initiator flag later decides offer
                    // versus answer, and fires connect's callback once, clearing it so a later
                    // room event can't report again.
                    signalPrms = params;
                    if (mConnectToRoomCallback != null) {
                        mConnectToRoomCallback.onSuccess();
                        mConnectToRoomCallback = null;
                    }
                }

                @Override
                public void onRemoteDescription(SessionDescription desc) {
                    Log.d(TAG, "onRemoteDescription");
                    if (peerClient == null) {
                        Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
                        return;
                    }

                    // A non-initiator first creates its peer connection on receiving the offer,
                    // then applies it and answers; an initiator already made its connection in
                    // someoneEnterToRoom and only applies the answer.
                    if (!signalPrms.initiator) {
                        peerClient.createPeerConnection(signalPrms, (success, error) -> {
                            if (success) {
                                peerClient.setRemoteDescription(desc);
                                Log.d(TAG, "Creating ANSWER...");
                                peerClient.createAnswer();
                            } else
                                throw new IllegalStateException(error);
                        });
                    } else {
                        peerClient.setRemoteDescription(desc);
                    }
                }

                @Override
                public void onRemoteIceCandidate(final IceCandidate candidate) {
                    if (peerClient == null) {
                        Log.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
                        return;
                    }
                    peerClient.addRemoteIceCandidate(candidate);
                }

                @Override
                public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
                    if (peerClient == null) {
                        Log.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                        return;
                    }
                    peerClient.removeRemoteIceCandidates(candidates);
                }

                @Override
                public void onChannelClose() {
                    Log.d(TAG, "Remote end hung up; dropping PeerConnection");
                    // Saves the recording if the recorder reports unsaved data, then reports
                    // DISCONNECTED; the peer and signaling objects stay open, since only
                    // onChannelError calls disconnect.
                    if (mRecorder != null && mRecorder.needToSave()){
                        saveRecord();
                    }
                    mEventListener.onNewEvent(MicEvent.DISCONNECTED);
                }

                @Override
                public void onChannelError(String description) {
                    Log.e(TAG, "Critical error: " + description);
                    // Tears everything down before reporting ERROR, so listeners see the state
                    // already released.
                    disconnect();
                    mEventListener.onNewEvent(MicEvent.ERROR);
                }
            });

            peerClient = new PeerConnectionClient(Dectone.getAppContext(), new PeerConnectionClient.PeerConnectionEvents() {
                @Override
                public void onLocalDescription(SessionDescription desc) {
                    // A local SDP is sent as an offer or an answer by role; it is dropped if
                    // signaling is gone or room parameters have not arrived yet.
                    if (rtcClient != null && signalPrms != null) {
                        if (signalPrms.initiator) {
                            rtcClient.sendOfferSdp(desc);
                        } else {
                            rtcClient.sendAnswerSdp(desc);
                        }
                    }
                }

                @Override
                public void onIceCandidate(final IceCandidate candidate) {
                    if (rtcClient != null) {
                        rtcClient.sendLocalIceCandidate(candidate);
                    }
                }

                @Override
                public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
                    if (rtcClient != null) {
                        rtcClient.sendLocalIceCandidateRemovals(candidates);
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

            peerClient.createPeerConnectionFactory(callback);

            // Only the sample rate of this fixed format is used below, giving a mono PcmFormat at
            // 44100.
            MicFormat fmt = new MicFormat(44100, 256);
            peerClient.observeDataChannel(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long amount) { }
                @Override
                public void onMessage(DataChannel.Buffer buffer) { }
                @Override
                public void onStateChange() {
                    // deInit may have closed the peer connection before this late callback.
                    if (peerClient == null) return;
                    // Once the channel opens, this state becomes current and streaming starts, so
                    // outer pause and resume now go to the peer.
                    if (peerClient.isDataChannelOpened()) {
                            mContext.setState(STATE_NET);
                            mTransmitter.play();
                            mEventListener.onNewEvent(MicEvent.HAS_CLIENTS);
                    }
                }
            });

            // The sink writes into peerClient's data channel, and the transmitter moves recorder
            // output, fed by a JRecordSource, into that sink.
            dataChannelSink = new DataChannelAudioSink(peerClient);
            audioSource = new JRecordSource();
            mRecorder = createRecorder(new PcmFormat(fmt.sampleRate, 1), audioSource);
            mTransmitter = new Transmitter(dataChannelSink, mRecorder);
            // Unlike the NSD path, readiness only logs here; playback waits for the data channel
            // to open.
            mTransmitter.init(() -> Log.i(TAG, "Transmitter created successfully!"));
            mTransmitter.setNoiseTracker(output -> {
                if (mNoiseListener != null)
                    mNoiseListener.onNoise(output);
            },null);

        }

        @Override
        public void init(final IEventListener<MicEvent> listener, final Result callback, IDectoneRecorder.Listener recorderListener) {
            // Listeners are set before prepareAppRtc because createRecorder reads
            // mRecorderListener and later events use mEventListener.
            mRecorderListener = recorderListener;
            mEventListener = listener;
            prepareAppRtc(callback);
        }

        @Override
        public boolean deInit(){
            // Closes the peer, leaves the room, then stops and releases the transmitter;
            // signalPrms is cleared so a new session must get fresh room parameters.
            if (peerClient != null) {
                peerClient.close();
                peerClient = null;
            }
            if (rtcClient != null) {
                rtcClient.disconnectFromRoom();
                rtcClient = null;
            }
            if (mTransmitter != null) {
                mTransmitter.stop();
                mTransmitter.release();
                mTransmitter = null;
            }
            signalPrms = null;
            return true;
        }

        @Override
        public void connect(RoomAddress address, Result callback) {
            // Throws if prepareAppRtc never ran or deInit released the client; the callback is
            // stored and fired once from onConnectedToRoom.
            if (rtcClient == null)
                throw new IllegalStateException("AppRtc is not ready to use!");
            mConnectToRoomCallback = callback;
            rtcClient.connectToRoom(true, address);
        }

        @Override
        public void pause() {
            // Local calls notify the peer, while the same action arriving from the peer does not.
            internalPause(true);
        }

        @Override
        public void resume() {
            internalResume(true);
        }

        @Override
        public void saveRecord(String path) {
            mRecorder.saveRecord(path);
        }

        @Override
        public void saveRecord(){
            mRecorder.saveRecord();
        }

        private void internalPause(boolean needToNotify) {
            // Does nothing without a transmitter; when needToNotify is true, rtcClient must still
            // exist to send the command.
            if (mTransmitter != null) {
                mTransmitter.stop();
                if (needToNotify)
                    rtcClient.sendCommand(CommandMessage.Command.pause);
                mEventListener.onNewEvent(MicEvent.RECORD_PAUSED);
            }
        }

        private void internalResume(boolean needToNotify) {
            // With no transmitter, e.g. after a channel error, this reports ERROR and sends
            // nothing to the peer.
            if (mTransmitter != null) {
                mTransmitter.play();
                if (needToNotify)
                    rtcClient.sendCommand(CommandMessage.Command.resume);
                mEventListener.onNewEvent(MicEvent.RECORD_RESUMED);
            } else {
                mEventListener.onNewEvent(MicEvent.ERROR);
            }
        }
    }

}
