/*
 * Streams PCM blocks as UDP datagrams of little-endian 32-bit floats to every address in a
 * destination set. init binds a socket to fixed local port 54321, write queues each block on a
 * single-thread executor so sends keep their order off the caller's thread, and release closes the
 * socket. Destinations can be added and removed while sending, since the copy-on-write set lets
 * the sender iterate over a snapshot.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.AudioDeviceInfo;
import android.util.Log;

import com.evnovio.recorder.engine.micnsd.SocketAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketAudioSink implements IAudioSink {

    private static final String TAG = SocketAudioSink.class.getSimpleName();
    private static final int PORT = 54321;

    private DatagramSocket mSocket;
    private final Set<SocketAddress> mDestination = new CopyOnWriteArraySet<>();

    private boolean isInitialized;

    private ExecutorService mExecutor;
    public SocketAudioSink(SocketAddress destination) {

        mDestination.add(destination);

        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public synchronized boolean init(PcmFormat format) {
        return init(format, null);
    }

    @Override
    public boolean init(PcmFormat format, AudioDeviceInfo device) {
        if (isInitialized) {
            return true;
        }

        try {
            // If the port is already bound, this throws, the error is logged and init returns
            // false.
            mSocket = new DatagramSocket(PORT);
            isInitialized = true;
        } catch (IOException e) {
            Log.e(TAG, "Cannot init socket: " + e.getMessage());
            isInitialized = false;
        }

        return isInitialized;
    }

    /**
     * A no-op, so callers can pass a device without hitting the interface default that throws.
     */
    @Override
    public void updateOutputDevice(AudioDeviceInfo device) {
    }

    @Override
    public synchronized void release() {
        if (isInitialized) {
            isInitialized = false;
            mSocket.disconnect();
            mSocket.close();
            mSocket = null;
        }
    }

    @Override
    public synchronized boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void write(short[] audio) {
        if (!isInitialized || mSocket == null) { return; }

        mExecutor.execute(() -> {
            // release() may have cleared mSocket meanwhile; a closed socket's send fails as an
            // IOException below.
            final DatagramSocket socket = mSocket;
            if (socket == null) { return; }
            final ByteBuffer bb = ByteBuffer.allocate(audio.length * 4).order(ByteOrder.LITTLE_ENDIAN);

            /* send as little-endian 32 bit float PCM */
            for (short s : audio) {
                // Scales by 32767, so 16384 becomes about 0.5 and -32768 lands slightly below -1.
                bb.putFloat(s * 1f / Short.MAX_VALUE);
            }

            // An IOException ends the loop, so destinations after the failing one miss this block.
            try {
                for (SocketAddress destination : mDestination) {
                    // 4 bytes per sample, so a 256-sample block makes a 1024-byte datagram.
                    int len = audio.length * 4;
                    DatagramPacket packet = new DatagramPacket(bb.array(), 0, len, InetAddress.getByName(destination.ip), destination.port);
                    socket.send(packet);
                }
            } catch (IOException e) {
                Log.e(TAG, "" + e.getMessage());
            }
        });
    }

    public void add(SocketAddress destination) {
        mDestination.add(destination);
    }

    public boolean remove(SocketAddress destination) {
        mDestination.remove(destination);
        // Returns whether any destination is left after removal.
        return mDestination.size() > 0;
    }
}
