/*
 * Finds microphone servers on the local network through Android network service discovery, keeps
 * the resolved ones by service name, and connects to one chosen by name. init() stores the
 * listeners, builds a ClientConnection with a ClientCallback and starts discovery. Each matching
 * find is resolved one at a time, stored in mInfo, and the whole name set goes to micFound.
 * connect() looks the name up in mInfo and opens the socket; ClientCallback then completes the
 * stored Result, builds the receiver when the server sends its format, and sends the local audio
 * address back. deInit() stops discovery, forgets the services and releases connection and
 * receiver.
 */
package com.evnovio.recorder.engine.micnsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.evnovio.recorder.engine.ASpeaker;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.apprtc.audio.SocketAudioSource;
import com.evnovio.recorder.engine.micnsd.interfaces.IClientCallback;
import com.evnovio.recorder.engine.micnsd.interfaces.IEventListener;
import com.evnovio.recorder.engine.utils.Result;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WifiSpeaker extends ASpeaker {

    private static final String TAG = WifiSpeaker.class.getSimpleName();

    /**
     * DNS-SD type used both to start discovery and to filter what is found; the filter uses
     * equals, so a type that differs in any character, including the trailing dot, is only logged.
     */
    private static final String SERVICE_TYPE = "_probonjore._tcp.";

    /**
     * Set in init() and called without a null check from onServiceResolved, so init() must run
     * before any resolve can finish.
     */
    private IMicScannerListener mMicScannerListener;

    // Client-side connection to the microphone server.
    private ClientConnection mConnection;

    // The Android NSD API used to discover microphone services.
    private NsdManager mNsdManager;
    /**
     * Non-null only between starting and stopping discovery; initializeDiscoveryListener reuses it
     * when set and stopDiscovery clears it, so its presence marks discovery as active.
     */
    private NsdManager.DiscoveryListener mDiscoveryListener;
    /**
     * Non-null while one resolve is in flight; both resolve outcomes and stopDiscovery set it back
     * to null.
     */
    private NsdManager.ResolveListener mResolveListener;

    /**
     * Resolved services keyed by service name; its key set is what micFound reports and what
     * connect() accepts. onServiceLost removes entries but does not call micFound.
     */
    private final Map<String,NsdServiceInfo> mInfo = new HashMap<>();

    // Told once the connection asked for by connect() is made or fails.
    private Result mConnectResult;

    /**
     * discoverServices must be reached with no discovery listener set, because its own
     * stopDiscovery would otherwise clear the manager it then uses; the stopDiscovery here leaves
     * it unset first.
     */
    private void createConnection(){
        // A discovery still running from an earlier init is stopped with its own manager.
        stopDiscovery();
        mConnection = new ClientConnection(new ClientCallback());
        mNsdManager = (NsdManager)Dectone.getAppContext().getSystemService(Context.NSD_SERVICE);
        discoverServices();
    }

    /**
     * Builds the listener only when none exists; each callback sends a ClientEvent, and
     * onServiceFound starts the resolve that fills mInfo.
     */
    private void initializeDiscoveryListener() {
        if ( mDiscoveryListener != null )
            return;

        // Instantiate a new DiscoveryListener
        mDiscoveryListener = new NsdManager.DiscoveryListener() {

            // Called as soon as service discovery begins.
            @Override
            public void onDiscoveryStarted(String regType) {
                mEvents.onNewEvent(ClientEvent.START_DISCOVERY);
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                // A service was found!
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    // Finds of another type are logged and never resolved.
                    Log.d(TAG, "Unknown Service Type: " + service);
                } else if (service.getServiceType().contains(SERVICE_TYPE)) {
                    // Only a find that arrives while mResolveListener is null gets resolved. Finds
                    // during a resolve are skipped; each resolve clears the listener when it ends.
                    if ( mResolveListener == null ) {
                        // Create a new ResolveListener if one doesn't already exist.
                        mResolveListener = new NsdManager.ResolveListener() {
                            @Override
                            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                                mResolveListener = null;
                                mEvents.onNewEvent(ClientEvent.RESOLVE_FAILED);
                            }

                            @Override
                            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                                Log.e(TAG, "Resolve Succeeded. " + serviceInfo);
                                mResolveListener = null;
                                // A name already stored keeps its first resolved info, and
                                // micFound fires only when a new name is added. Example: resolving
                                // A then B reports a set with A, then a set with A and B;
                                // resolving A again reports nothing. The set passed is mInfo's
                                // live key view, so later changes show through it.
                                if ( mInfo.get(serviceInfo.getServiceName()) == null ) {
                                    mInfo.put(serviceInfo.getServiceName(), serviceInfo);
                                    mMicScannerListener.micFound(mInfo.keySet());
                                }
                                mEvents.onNewEvent(ClientEvent.SERVICE_RESOLVED);
                            }
                        };
                        // The resolve is requested before SERVICE_FOUND is sent, so that event
                        // marks only finds handed to a resolve.
                        mNsdManager.resolveService(service, mResolveListener);
                        mEvents.onNewEvent(ClientEvent.SERVICE_FOUND);
                    }
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                mEvents.onNewEvent(ClientEvent.SERVICE_LOST);
                // Removal lets a later find of the same name be stored and reported again.
                mInfo.remove(service.getServiceName());
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                mEvents.onNewEvent(ClientEvent.DISCOVERY_STOPPED);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                mEvents.onNewEvent(ClientEvent.DISCOVERY_FAILED);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                mEvents.onNewEvent(ClientEvent.STOPPING_DISCOVERY_FAILED);
            }
        };
    }

    private void discoverServices() {

        // Cancel any existing discovery request
        Log.d(TAG, "discoverServices");

        stopDiscovery();
        initializeDiscoveryListener();

        // Callbacks on mDiscoveryListener arrive after this call returns.
        mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
    }

    /**
     * Does nothing if discovery was never started. The finally block clears both listeners and the
     * manager even if stopServiceDiscovery throws, so the next discovery builds a fresh listener.
     */
    private void stopDiscovery (){
        if (mDiscoveryListener != null) {
            try {
                mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            } finally {
                mDiscoveryListener = null;
                mResolveListener = null;
                mNsdManager = null;
            }
        }
    }

    /**
     * The result succeeds as soon as discovery is requested, not when a service is found or a
     * connection is made.
     */
    public void init(@NonNull IEventListener<ClientEvent> eventListener, @NonNull IMicScannerListener statusListener, @NonNull Result result){
        if ( statusListener == null )
            throw new IllegalArgumentException("IMicScannerListener must not be null!");

        mMicScannerListener = statusListener;
        // Set before createConnection because discovery callbacks send their events through
        // mEvents.
        mEvents = eventListener;
        createConnection();
        result.onSuccess();
    }

    /**
     * Every step checks for null first, so calling it twice or before init does no further work.
     */
    public void deInit(){
        stopDiscovery();
        // A server still there is found, stored and reported again after the next init.
        mInfo.clear();
        if ( mConnection != null ){
            mConnection.tearDown();
            mConnection = null;
        }
        if ( mReceiver != null ){
            mReceiver.release();
            mReceiver = null;
        }
    }

    /**
     * serviceId is a name taken from the micFound list. An unknown id fails the result. init() must
     * run first so that mConnection exists.
     */
    public void connect(String serviceId, Result result){
        NsdServiceInfo serviceInfo = mInfo.get(serviceId);
        if ( serviceInfo != null ) {
            Log.d(TAG, "Connecting.");
            // Stored so ClientCallback can complete it; a second connect() before the first
            // finishes replaces it, and only the newer result hears the outcome.
            mConnectResult = result;
            mConnection.connectToServer(serviceInfo.getHost(), serviceInfo.getPort());
            mEvents.onNewEvent(ClientEvent.CONNECTING);
        } else {
            Log.e(TAG, "No service to connect to!");
            result.onFail(new Throwable("No service to connect to!"));
        }
    }

    /**
     * Receives the full set of resolved service names each time a new name is added.
     */
    interface IMicScannerListener {
        void micFound(Collection<String> list);
    }

    /**
     * Inner class so its callbacks reach mConnectResult, mEvents, mReceiver and mConnection of the
     * enclosing speaker.
     */
    class ClientCallback implements IClientCallback {

        @Override
        public void onServerConnected() {
            // Cleared after use so a later connection error cannot also fail a connect that
            // already succeeded.
            if ( mConnectResult != null ) mConnectResult.onSuccess();
            mConnectResult = null;
            mEvents.onNewEvent(ClientEvent.CONNECTED);
        }

        @Override
        public void onMicServer(MicFormat micFormat) {
            // Only the first format message builds a receiver; later ones are ignored until deInit
            // releases it. The PcmFormat takes micFormat's sample rate with the second argument
            // fixed at 1.
            if ( mReceiver == null ) {
                final SocketAudioSource socketAudioSource = new SocketAudioSource();
                final PcmFormat pcmFormat = new PcmFormat(micFormat.sampleRate, 1);
                createReceiver(pcmFormat, socketAudioSource);
                // send the local audio address to the server
                mConnection.sendMessage(new Gson().toJson(socketAudioSource.getAddress()));
            }
        }

        @Override
        public void onServerClosed() {

        }

        @Override
        public void onServerPaused() {
            // Server pause and resume map straight onto the speaker's own pause and resume.
            pause();
        }

        @Override
        public void onServerResumed() {
            resume();
        }

        @Override
        public void onConnectionError() {
            // A connection that was never made fails connect()'s result.
            if ( mConnectResult != null ) mConnectResult.onFail(new Throwable("Unable connect to the server."));
            mConnectResult = null;
            // DISCONNECTED is sent on every connection error, whether or not a connect was
            // pending.
            mEvents.onNewEvent(ClientEvent.DISCONNECTED);
        }
    }

}
