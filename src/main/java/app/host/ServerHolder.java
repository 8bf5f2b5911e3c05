package app.host;

import com.evnovio.recorder.engine.MicFormat;
import app.mideren.UdpAddress;

public interface ServerHolder {
    /** The server socket listens on this port. */
    void onServerStarted(int port);
    void onStopped();
    /**
     * Gives a client's UDP address together with its microphone format.
     */
    void onClientUdp(UdpAddress socketAddress, MicFormat micFormat);
    void onRemovedClientUdp(UdpAddress address);
}
