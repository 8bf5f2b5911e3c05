/*
 * Callbacks a client connection uses to report server state; WifiSpeaker's ClientCallback turns
 * them into results, events and playback changes.
 */
package com.evnovio.recorder.engine.micnsd.interfaces;

import com.evnovio.recorder.engine.MicFormat;

public interface IClientCallback {
    void onServerConnected();
    void onMicServer(MicFormat micRecorderStatus);
    void onServerClosed();
    void onServerPaused();
    void onServerResumed();
    void onConnectionError();
}
