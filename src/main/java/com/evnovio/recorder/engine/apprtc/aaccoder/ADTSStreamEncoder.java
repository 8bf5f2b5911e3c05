/*
 * Encodes 16-bit PCM samples into AAC packets, each prefixed with a 7-byte ADTS header, on its own
 * handler thread using MediaCodec in asynchronous mode. Construction starts the thread; the
 * looper's START message builds the encoder, and STOP, sent by release, frees it and quits.
 * Callers write samples into a ring buffer with encode; the input callback polls that ring and
 * copies what fits into codec buffers. The output callback wraps each encoded frame with a header
 * and passes it to the listener. The volatile mIsEndOfStream flag, set by setEndOfStream, release
 * or releaseMedia, makes the next input buffer carry END_OF_STREAM.
 */
package com.evnovio.recorder.engine.apprtc.aaccoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import app.adts.AdtsHeader;
import com.evnovio.recorder.engine.apprtc.aaccoder.ringbuff.ShortsRingBuffer;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ADTSStreamEncoder extends HandlerThread {
    private static final String TAG = "ADTSStreamEncoder";
    private static final int START = 1;
    private static final int STOP = 2;

    public interface IListener {
        void onEncoded(byte[] packet);
        void onEndOfStream();
    }

    private final @NotNull IListener mListener;
    private final @NotNull AACFormat mFormat;
    private MediaCodec mMediaCodec;
    private Handler mHandler;
    private MediaFormat mOutFormat;
    /**
     * Volatile because caller threads write it and the codec's input callback reads it.
     */
    private volatile boolean mIsEndOfStream = false;
    /**
     * Shared between encode's caller thread and the input callback; it is constructed with room
     * for 3072 shorts.
     */
    private final ShortsRingBuffer mRing = new ShortsRingBuffer(1024 * 3);

    public ADTSStreamEncoder(@NotNull IListener listener, @NotNull AACFormat format) {
        super(TAG);
        this.mListener = listener;
        this.mFormat = format;
        start();
    }

    @Override
    protected void onLooperPrepared() {
        this.mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == START) {
                    reset();
                    createCodec();
                } else if (msg.what == STOP) {
                    releaseMedia();
                    quitSafely();
                }
            }
        };
        mHandler.sendEmptyMessage(START);
    }

    public void encode(short[] buff) {
        // Writes straight into the ring from the caller's thread with no codec check; samples
        // written before START are flushed by reset.
        mRing.write(buff, buff.length);
    }

    public void setEndOfStream() {
        mIsEndOfStream = true;
    }

    public synchronized void release() {
        // Ends an input callback waiting for samples, so the looper gets to STOP.
        mIsEndOfStream = true;
        if (mHandler == null) {
            // Not prepared yet: posted behind onLooperPrepared, which assigns mHandler.
            new Handler(getLooper()).post(this::release);
            return;
        }
        mHandler.sendEmptyMessage(STOP);
    }

    private synchronized void reset() {
        mRing.flush();
    }

    private void createCodec() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        try {
            Log.i(TAG, "Create encoder with " + mFormat);
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mMediaCodec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                    // Once the end is requested, this buffer carries END_OF_STREAM with no data,
                    // and any samples left in the ring are discarded.
                    if (mIsEndOfStream) {
                        codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        mRing.flush();
                    } else {
                        final ByteBuffer buffer = codec.getInputBuffer(index);
                        if (buffer != null) {
                            buffer.clear();

                            // wait until the ring buffer holds samples
                            int samples;
                            while (true) {
                                // Shorts to send: the smaller of what the ring reports and what
                                // fits at two bytes each. For example, 8192 free bytes hold 4096
                                // shorts, so 1000 pending samples yields 1000.
                                samples = Math.min(mRing.peek(), buffer.remaining() / 2);
                                if (samples != 0 || mIsEndOfStream) break;
                                try {
                                    // Polls every 10 ms until samples arrive or the stream ends;
                                    // an end on an empty ring queues END_OF_STREAM below.
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            short[] dataToSend = new short[samples];
                            mRing.read(dataToSend, samples);

                            for (int i = 0; i < samples; ++i) {
                                buffer.putShort(dataToSend[i]);
                            }
                            // Size is in bytes, two per sample; an empty read after an end request
                            // sends END_OF_STREAM. Timestamps are passed as 0.
                            codec.queueInputBuffer(index, 0, samples * 2, 0,
                                    samples == 0 ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                    }
                }

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                    // Only flags exactly equal to END_OF_STREAM end the stream.
                    if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        mListener.onEndOfStream();
                    } else {
                        // The codec-specific data is no audio frame: the decoder has its own.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            codec.releaseOutputBuffer(index, false);
                            return;
                        }
                        ByteBuffer encodedData = codec.getOutputBuffer(index);
                        if (encodedData != null) {
                            // For example, a 371-byte frame becomes a 378-byte packet, with the
                            // frame copied in from offset 7.
                            int encodedSize = encodedData.limit();
                            // leave room for the 7-byte ADTS header
                            int size = encodedSize + 7;
                            byte[] outData = new byte[size];

                            // get the encoded data byte array
                            encodedData.get(outData, 7, encodedSize);
                            // The header gets the profile, rate index, channel count and the full
                            // packet size, including its own 7 bytes.
                            AdtsHeader.addADTStoPacket(outData, mFormat.profile, mFormat.sampleRateInd, mFormat.channels, size, 2047, 0);

                            mListener.onEncoded(outData);
                        }
                        codec.releaseOutputBuffer(index, false);
                    }
                }

                @Override
                public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                    e.printStackTrace();
                    // A codec error stops and frees the encoder and marks the stream as ended.
                    releaseMedia();
                }

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                    Log.d(TAG, "onOutputFormatChanged, format: " + format);
                }
            });

            // This format sets no ADTS option; headers are added by hand in the output callback.
            mOutFormat = new MediaFormat();
            mOutFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mOutFormat.setInteger(MediaFormat.KEY_BIT_RATE, mFormat.bitRate);
            mOutFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mFormat.channels);
            mOutFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, mFormat.sampleRate);
            mOutFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, mFormat.profile);

            mMediaCodec.configure(mOutFormat, null /* surface */, null /* crypto */, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (IOException ex) {
            releaseMedia();
            ex.printStackTrace();
        }
    }

    private synchronized void releaseMedia() {
        // Setting the end flag first makes any later input callback queue END_OF_STREAM instead of
        // polling the ring.
        mIsEndOfStream = true;
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }
}
