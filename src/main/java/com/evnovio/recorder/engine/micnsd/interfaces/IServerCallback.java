package com.evnovio.recorder.engine.micnsd.interfaces;

import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.micnsd.SocketAddress;

public interface IServerCallback {
    void onStarted();
    void onStopped();
    /**
     * Gives a client's UDP address together with its microphone format.
     */
    void onClientUdp(SocketAddress socketAddress, MicFormat micFormat);
    void onRemovedClientUdp(SocketAddress address);
}
