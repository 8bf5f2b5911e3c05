/*
 * Receives ADTS-framed AAC over a WebRTC data channel, decodes it to PCM and delivers it in
 * 256-sample blocks. onDataChannelMessage passes binary messages to a decoder built from the first
 * header seen. The decoder callback writes PCM into the ring buffer, and a worker thread started
 * by resume drains it and calls the listener with the last reported format. The constructor
 * already calls resume, and pause or release stop the worker by clearing isResumed.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.AudioDeviceInfo;
import android.util.Log;

import com.evnovio.recorder.engine.apprtc.aaccoder.AACFormat;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamDecoder;
import com.evnovio.recorder.engine.apprtc.aaccoder.header.AdtsHeader;
import com.evnovio.recorder.engine.apprtc.aaccoder.ringbuff.ShortsRingBuffer;

import java.nio.ByteBuffer;

import org.webrtc.DataChannel;

public class DataChannelAudioSource implements IAudioSource {

    private static final String TAG = DataChannelAudioSource.class.getSimpleName();

    private static final int SEC = 48000;
    private static final int FRAMES = 256;

    private ADTSStreamDecoder mDecoder;
    /**
     * Holds up to 51072 shorts; a decoded chunk that does not fit in the free space is dropped
     * whole, since the ring buffer writes all or nothing.
     */
    private final ShortsRingBuffer mAligner = new ShortsRingBuffer(51072);

    private Thread mWorker;
    private IAudioSource.IListener mAudioListener;

    /**
     * Reused for every block, so a listener that keeps the audio must copy it before the next
     * callback.
     */
    private final short[] mTemp = new short[FRAMES];

    private volatile boolean isResumed;
    private PcmFormat mPcmFormat;
    private AdtsHeader hdr;

    private AdtsHeader peekHeader(byte[] data) {
        // try to read first header
        return AdtsHeader.read(ByteBuffer.wrap(data));
    }

    private ADTSStreamDecoder createDecoder(AdtsHeader hdr) {
        final int objectType = hdr.getObjectType();
        final int sampleRate = hdr.getSampleRate();
        final int chanConfig = hdr.getChanConfig();
        final int bitrate = 320000;

        AACFormat aacFormat = new AACFormat(
                objectType,
                sampleRate,
                chanConfig,
                bitrate
        );

        ADTSStreamDecoder decoder = new ADTSStreamDecoder(new ADTSStreamDecoder.IListener() {
            @Override
            public void onDecoded(short[] pcm, PcmFormat format) {
                // PCM decoded before init supplies a listener is discarded rather than queued.
                if (mAudioListener != null) {
                    mPcmFormat = format;
                    mAligner.write(pcm, pcm.length);
                }
            }

            @Override
            public void onEndOfStream() {
                release();
            }
        }, aacFormat);

        return decoder;
    }

    public DataChannelAudioSource() {
        resume();
    }

    private void runLooper() {
        mWorker = new Thread(() -> {
            while (isResumed) {
                // Drains only while more than FRAMES samples are stored, so a remainder of 256 or
                // fewer waits for the next decoded chunk.
                while (mAligner.peek() > FRAMES && isResumed) {
                    int decoded = mAligner.read(mTemp, FRAMES);
                    if (decoded == 0) {
                        try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
                        continue;
                    }
                    mAudioListener.onAudioReady(mTemp, mPcmFormat);
                }
            }
        });
        mWorker.start();
    }

    @Override
    public boolean init(PcmFormat format, IListener listener) {
        // Only stores the listener; the format argument is not used, since the delivered format
        // comes from the decoder.
        mAudioListener = listener;

        return true;
    }

    @Override
    public boolean init(AudioDeviceInfo device, PcmFormat format, IListener listener) {
        return init(format, listener);
    }

    @Override
    public void updateSourceDevice(AudioDeviceInfo device) {
        throw new UnsupportedOperationException(this.getClass().getSimpleName() + " not support updateOutputDevice()");
    }

    @Override
    public void release() {
        isResumed = false;
        if (mDecoder != null) {
            mDecoder.release();
        }
    }

    @Override
    public void resume() {
        if (!isResumed) {
            // A worker that has not yet seen pause ends first, so only one reads mAligner.
            try {
                if (mWorker != null) mWorker.join();
            } catch (InterruptedException e) { e.printStackTrace(); }
            isResumed = true;
            runLooper();
        }
    }

    @Override
    public void pause() {
        isResumed = false;
    }

    public void onDataChannelMessage(DataChannel.Buffer buffer) {

        if (!isResumed) { return; }
        if (!buffer.binary) { return; }

        // Copies the message payload out of the data channel's buffer before decoding.
        int size = buffer.data.limit();
        byte[] data = new byte[size];

        buffer.data.get(data);

        if (AdtsHeader.isHead(data, 0)) {
            // Only the first header configures the decoder; later messages with other parameters
            // still go to it.
            if (hdr == null) {
                hdr = peekHeader(data);
                mDecoder = createDecoder(hdr);
            }

            mDecoder.decode(data);
        } else {
            Log.e(TAG, "Buffer from DataChannel is not adts");
        }
    }
}
