/*
 * Sends audio as UDP datagrams from a socket bound to local port 54321 to a set of destinations.
 * write queues each frame on a single-thread executor, so frames leave in write order and off the
 * caller's thread, and AudioTask case 1 converts and sends them. release closes the socket and
 * clears the reference that the task checks.
 */
package app.audio;

import android.media.AudioDeviceInfo;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.mideren.UdpAddress;

public final class UdpAudioOutput implements AudioSink {

    public boolean opened;
    public DatagramSocket socket;
    /**
     * A copy-on-write set lets the sender iterate while destinations are added or removed.
     */
    public final CopyOnWriteArraySet<UdpAddress> destinations = new CopyOnWriteArraySet<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public UdpAudioOutput(UdpAddress udpAddress) {
        this.destinations.add(udpAddress);
    }

    @Override
    public final synchronized boolean open(PcmFormat pcmFormat) {
        return openOnDevice(null, pcmFormat);
    }

    @Override
    public final boolean openOnDevice(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat) {
        if (this.opened) {
            return true;
        }
        try {
            // Binding fails if the port is already in use; open then returns false and can be
            // retried.
            this.socket = new DatagramSocket(54321);
            this.opened = true;
        } catch (IOException e) {
            Log.e("j", "Cannot init socket: " + e.getMessage());
            this.opened = false;
        }
        return this.opened;
    }

    @Override
    public final synchronized boolean isOpen() {
        return this.opened;
    }

    @Override
    public final synchronized void release() {
        if (this.opened) {
            this.opened = false;
            this.socket.disconnect();
            this.socket.close();
            this.socket = null;
        }
    }

    @Override
    public final void resetOutputDevice() {
    }

    @Override
    public final void write(short[] samples) {
        if (this.opened && this.socket != null) {
            this.executor.execute(new AudioTask(this, 1, samples));
        }
    }
}
