package app.host;

import app.mideren.UdpAddress;
import com.evnovio.recorder.engine.MicFormat;

/** Events of the transmitter's TCP control server. */
public interface ServerHolder {
    /** The server socket listens on this port. */
    void onServerStarted(int port);

    /** A receiver sent the UDP address it wants the audio at. */
    void onAddressReceived(UdpAddress address, MicFormat format);

    /** A receiver's connection ended; address is null if it never sent one. */
    void onClientRemoved(UdpAddress address);

    void onStopped();
}
