/*
 * Encodes PCM blocks to AAC in ADTS framing and sends each frame over the peer connection's data
 * channel. init builds the encoder once, write feeds it only while the channel is open, and
 * release signals end of stream before freeing the encoder.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.MediaCodecInfo;
import android.util.Log;

import com.evnovio.recorder.engine.apprtc.aaccoder.AACFormat;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamEncoder;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;

public class DataChannelAudioSink implements IAudioSink {

    private static final String TAG = DataChannelAudioSink.class.getSimpleName();

    private final PeerConnectionClient mConnection;

    private ADTSStreamEncoder mEncoder;

    private PcmFormat mFormat;

    private boolean isInitialized;

    public DataChannelAudioSink(PeerConnectionClient connection) {
        mConnection = connection;
    }

    @Override
    public synchronized void write(short[] audio) {
        if (isInitialized && mConnection.isDataChannelOpened()) {
            mEncoder.encode(audio);
        }
    }

    @Override
    public synchronized boolean init(PcmFormat format) {
        if (isInitialized) {
            return true;
        }

        mFormat = format;

        final int bitrate = 320000;
        // Sets the encoder up as AAC-LC at the format's sample rate, with 1 as the third argument
        // whatever the format's channel count.
        AACFormat aacFormat = new AACFormat(
                MediaCodecInfo.CodecProfileLevel.AACObjectLC,
                mFormat.sampleRate,
                1,
                bitrate
        );

        mEncoder = new ADTSStreamEncoder(new ADTSStreamEncoder.IListener() {

            @Override
            public void onEncoded(byte[] adts) {
                // The channel can close between write and this callback, so frames produced then
                // are logged and dropped.
                if (mConnection.isDataChannelOpened()) {
                    mConnection.sendDataToChannel(adts);
                } else {
                    Log.e(TAG, "Wtf, DataChannel is not opened yet! Adts will be lost!");
                }
            }

            @Override
            public void onEndOfStream() {
                // Ending the stream from the encoder side tears the sink down through the same
                // flag-guarded path, so a second release is a no-op.
                release();
            }
        }, aacFormat);
        isInitialized = true;
        return true;
    }

    @Override
    public synchronized void release() {
        if (isInitialized) {
            mEncoder.setEndOfStream();
            mEncoder.release();
            isInitialized = false;
        }
    }

    @Override
    public synchronized boolean isInitialized() {
        return isInitialized;
    }

}
