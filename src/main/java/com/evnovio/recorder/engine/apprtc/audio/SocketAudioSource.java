/*
 * Receives PCM over UDP as little-endian 32-bit floats and delivers it as 16-bit samples. start
 * opens a socket on a free local port and runs a thread that blocks on receive, converts each
 * datagram and passes it to the listener while resumed. getAddress reports that port with the
 * Wi-Fi IPv4 address for the sender to target. release stops the loop and closes the socket.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.evnovio.App;
import app.audio.AudioDataListener;
import app.audio.AudioInput;
import app.audio.PcmFormat;
import app.mideren.UdpAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

public class SocketAudioSource implements AudioInput {

    private static final String  TAG    = "SocketAudioSource";
    private static final int     FRAMES = 256;

    /**
     * 1024 bytes match FRAMES floats of 4 bytes each.
     */
    private byte[] buf = new byte[1024];
    /**
     * Reused for every datagram, so a listener that keeps the audio must copy it.
     */
    private short[] shorts = new short[FRAMES];
    private float[] fromServer = new float[FRAMES];

    private DatagramPacket mPacket;
    private DatagramSocket mSocket;
    private Thread mThread;

    private AudioDataListener mAudioListener;

    private boolean isResumed;
    private volatile boolean isRunning;

    private PcmFormat mFormat;


    public SocketAudioSource() {
        mPacket = new DatagramPacket(buf, buf.length);
    }

    /**
     * Limits the value to the range -1 to 1; NaN fails both comparisons and becomes 0.
     */
    private float clamp(float f) {
        if (f > 1.f) {
            f = 1.f;
        } else if (f < -1.f) {
            f = -1.f;
        } else if (Float.isNaN(f)) {
            f = 0;
        }
        return f;
    }

    private void convertFloatArray(byte[] input, float[] output) {
        ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(output, 0, input.length / 4);
    }

    private void convert(byte[] input) {

        /* input holds little-endian 32 bit floats, converted to 16 bit PCM */
        convertFloatArray(input, fromServer);

        for (int i = 0; i < fromServer.length; i++) {
            // Truncates toward zero: 1.5 clamps to 1 and gives 32767, and -0.5 gives -16383, so
            // -32768 is never produced.
            int s = (int) ((clamp(fromServer[i]) * Short.MAX_VALUE));
            shorts[i] = (short) s;
        }
    }

    public synchronized boolean init(PcmFormat format, AudioDataListener listener) {
        return start(null, format, listener);
    }

    @Override
    public boolean start(AudioDeviceInfo device, PcmFormat format, AudioDataListener listener) {

        mAudioListener = listener;
        mFormat = format;

        // A second start while the socket or thread exists returns false without replacing them,
        // but the listener and format are still overwritten.
        if (mSocket != null || mThread != null || isRunning) { return false; }
        try {
            mSocket = new DatagramSocket();
            // Set before the thread starts, so a release() right after start() ends it.
            isRunning = true;
            mThread = new Thread( () -> {
                while (isRunning) {
                    try {
                        mSocket.receive(mPacket);
                        // Datagrams that arrive while paused are still received and then
                        // discarded, which keeps the socket drained.
                        if (isResumed) {
                            convert(mPacket.getData());
                            mAudioListener.onAudioData(shorts, mFormat);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            mThread.start();
        } catch (SocketException e) {

        }
        return true;
    }

    @Override
    public void release() {
        isRunning = false;
        if (mSocket != null) {
            // Closing makes the blocking receive throw; the loop logs it, sees isRunning false and
            // ends.
            mSocket.close();
        }
    }

    @Override
    public synchronized void resume() {
        isResumed = true;
    }

    @Override
    public synchronized void pause() {
        isResumed = false;
    }

    public UdpAddress getAddress() {
        WifiManager wifiManager = (WifiManager) App.application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Objects.requireNonNull(wifiManager, "Cannot get WiFiManager!");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Needs start first, since mSocket supplies the port.
        return new UdpAddress(mSocket.getLocalPort(), Formatter.formatIpAddress(wifiInfo.getIpAddress()));
    }
}
