/*
 * Sets up and tears down a WebRTC peer connection, its factory and one ordered data channel. All
 * of this work goes through a static single-thread executor. Factory setup from the constructor,
 * connection creation, observer callbacks, error reports and close therefore run one at a time, in
 * the order they were queued. createPeerConnection must follow construction, and close releases
 * everything in a fixed order before telling the events listener.
 */
package com.evnovio.recorder.engine.apprtc.client;

import android.content.Context;
import android.util.Log;

import app.audio.AudioTask;

import rtc.InitCallback;

import tasks.FactoryInitTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.DataChannel;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

public final class PeerConnectionClient {

    /**
     * Shared by every instance, so tasks from separate clients also queue behind one another on
     * this one thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    static final String TAG = "PCRTCClient";
    public final PeerConnectionObserver pcObserver = new PeerConnectionObserver(this);
    public final LocalSdpObserver sdpObserver = new LocalSdpObserver(this);
    public final Timer statsTimer = new Timer();

    public final PeerConnectionEvents events;
    /**
     * Assigned by LocalSdpObserver on the first successful create. A non-null value makes any
     * later create count as an error.
     */
    public SessionDescription localSdp;
    public PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public DataChannel.Observer dataChannelObserver;
    public DataChannel dataChannel;
    public SignalingParameters signalingParameters;
    public MediaConstraints sdpConstraints;
    /**
     * Replaced with a fresh empty list each time a peer connection is created.
     */
    public ArrayList queuedRemoteCandidates;
    public boolean isInitiator;
    /**
     * Once true, it makes createPeerConnectionInternal and CreateSdpTask do nothing.
     */
    public boolean isError;

    public PeerConnectionClient(Context context, PeerConnectionEvents events) {
        this.events = events;
        // Queued first, so any creation task queued later finds the factory already set up, unless
        // its setup failed.
        executor.execute(new FactoryInitTask(context, 2));
    }

    public static void reportError(PeerConnectionClient client, String errorMessage) {
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        executor.execute(new AudioTask(client, 3, errorMessage));
    }

    /**
     * Runs on the executor, after the tasks queued before it. The timer is cancelled first, and a
     * cancelled Timer cannot be scheduled again.
     */
    public void close() {
        Log.d(TAG, "Closing peer connection.");
        executor.execute(() -> {
            // Teardown goes data channel, then peer connection, then factory. The factory is
            // released last, after the objects it created. Each field is nulled so a repeat pass
            // skips it. Listeners hear onPeerConnectionDisposed only after all three are gone.
            statsTimer.cancel();
            if (dataChannel != null) {
                dataChannel.dispose();
                dataChannel = null;
            }
            if (peerConnection != null) {
                peerConnection.dispose();
                peerConnection = null;
            }
            Log.d(TAG, "Closing peer connection factory.");
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            Log.d(TAG, "Closing peer connection done.");
            events.onPeerConnectionDisposed();
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
        });
    }

    /**
     * The parameters are stored on the calling thread before the creation task is queued, so that
     * task reads them.
     */
    public void createPeerConnection(final SignalingParameters signalingParameters, final InitCallback callback) {
        this.signalingParameters = signalingParameters;
        executor.execute(new AudioTask(this, 4, callback));
    }

    public void createPeerConnectionInternal() {
        // A missing factory and an earlier error both log the same message and create nothing.
        if (this.factory == null || this.isError) {
            Log.e(TAG, "PeerConnection factory is not created");
            return;
        }
        Log.d(TAG, "Create peer connection.");
        this.queuedRemoteCandidates = new ArrayList();
        // The configuration takes its ICE servers from the stored signaling parameters, keeps
        // gathering candidates after the first set, and uses Unified Plan SDP.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(signalingParameters.iceServers);
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        this.peerConnection = this.factory.createPeerConnection(rtcConfig, this.pcObserver);
        DataChannel.Init init = new DataChannel.Init();
        init.ordered = true;
        // Data is delivered in order on the channel labelled "WebRTCData".
        this.dataChannel = this.peerConnection.createDataChannel("WebRTCData", init);
        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
        Log.d(TAG, "Peer connection created.");
    }

    public boolean isDataChannelOpen() {
        // False when no channel exists; true only while the channel's state is OPEN.
        return dataChannel != null && dataChannel.state() == DataChannel.State.OPEN;
    }
}
