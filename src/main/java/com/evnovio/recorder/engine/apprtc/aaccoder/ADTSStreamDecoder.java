/*
 * Decodes a stream of ADTS-framed AAC packets into 16-bit PCM on its own handler thread, using
 * MediaCodec in asynchronous mode. Construction starts the thread; once its looper is ready, a
 * START message creates and starts the codec, and a later STOP from release stops the codec and
 * quits the looper. Callers push packets with decode, which hands them through a single-thread
 * executor into a queue guarded by mLock. The codec's input callback waits on mCondition until
 * packets or an end-of-stream request arrive, packs them into an input buffer, and the output
 * callback passes short arrays and the PCM format to the listener.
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

import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ADTSStreamDecoder extends HandlerThread {
    private static final String TAG = "ADTSStreamDecoder";
    private static final int START = 1;
    private static final int STOP = 2;

    public interface IListener {
        void onDecoded(short[] packet, PcmFormat fmt);
        void onEndOfStream();
    }

    private final IListener mListener;
    private MediaCodec mDecoder;
    private boolean mIsStarted;
    /**
     * Assigned in onLooperPrepared and null before that, which release checks for.
     */
    private Handler mHandler;
    /**
     * System.nanoTime reference point for input timestamps; set on START and reset to 0 when the
     * codec is released.
     */
    private long mStart;
    private final AACFormat mAacFormat;
    private boolean mIsEndOfStream = false;

    /**
     * Packets waiting for an input buffer; decode's executor task and the input callback touch it
     * only while holding mLock.
     */
    private final Queue<byte[]> mQueue = new ArrayDeque<>();
    private final ReentrantLock mLock = new ReentrantLock();
    private final Condition mCondition = mLock.newCondition();
    /**
     * A single worker keeps decode calls in submission order, so packets enter the queue in the
     * order they were passed.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * PCM format handed to the listener; filled in lazily by the first output buffer or by a
     * format-change event.
     */
    private PcmFormat mFormat;

    public ADTSStreamDecoder(@NotNull IListener listener, @NotNull AACFormat format) {
        super(TAG);
        this.mListener = listener;
        this.mAacFormat = format;
        start();
    }

    @Override
    protected void onLooperPrepared() {
        this.mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // START runs on this thread, so the codec is built here. STOP releases the codec
                // and then quits the looper after messages already due have been handled.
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

    public void decode(byte[] buff) {
        // Packets that arrive before START has started the codec, or after release, are dropped
        // rather than queued.
        if (mDecoder == null || !mIsStarted) return;
        mExecutor.execute(() -> {
            mLock.lock();
            mQueue.add(buff);
            mCondition.signalAll();
            mLock.unlock();
        });
    }

    /**
     * Asynchronous: the codec is stopped later on this thread. Before onLooperPrepared has
     * assigned mHandler, the call is posted to this thread's looper.
     */
    public void release() {
        // Wakes an input callback waiting for packets, so the looper gets to STOP.
        setEndOfStream();
        if (mHandler == null) {
            // Not prepared yet: posted behind onLooperPrepared, which assigns mHandler.
            new Handler(getLooper()).post(this::release);
            return;
        }
        mHandler.sendEmptyMessage(STOP);
    }

    /**
     * The next input callback queues an empty END_OF_STREAM buffer and discards the packets still
     * waiting; the listener's onEndOfStream follows.
     */
    public void setEndOfStream() {
        mLock.lock();
        mIsEndOfStream = true;
        mCondition.signalAll();
        mLock.unlock();
    }

    private synchronized void reset() {
        mQueue.clear();
        mStart = System.nanoTime();
    }

    private void createCodec() {

        // Raises the priority of this handler thread, because createCodec runs on it.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        mStart = System.nanoTime();
        try {
            Log.i(TAG, "Create decoder with " + mAacFormat);
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            final MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mAacFormat.channels);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, mAacFormat.sampleRate);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mAacFormat.bitRate);
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, mAacFormat.profile);
            // codec-specific data handed to the decoder
            // (AudioSpecificConfig: 5 bits object type, 4 bits rate index, 4 bits channels)
            byte[] data = new byte[]{
                    (byte) (mAacFormat.profile << 3 | mAacFormat.sampleRateInd >> 1),
                    (byte) ((mAacFormat.sampleRateInd & 1) << 7 | mAacFormat.channels << 3)};
            // Worked example: with LC (2), index 4 for 44100 and 2 channels, the bytes are
            // 2<<3|4>>1 = 0x12 and (4&1)<<7|2<<3 = 0x10.
            ByteBuffer csd0 = ByteBuffer.wrap(data);
            format.setByteBuffer("csd-0", csd0);
            mDecoder.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                    try {
                        mLock.lock();
                        // Blocks the callback's thread until a packet is queued or setEndOfStream
                        // signals. While it waits, await gives up mLock so decode's executor can
                        // still add packets.
                        while (mQueue.isEmpty() && !mIsEndOfStream) {
                            mCondition.await();
                        }
                        final ByteBuffer inBuffer = codec.getInputBuffer(index);
                        if (inBuffer != null) {
                            inBuffer.clear();
                            while (true) {
                                final byte[] packet = mQueue.peek();
                                // A whole packet is copied only while it is strictly shorter than
                                // the space left. For example, with 4096 bytes free and 400-byte
                                // packets, ten are copied and the eleventh waits for the next
                                // buffer.
                                if (packet == null || packet.length >= inBuffer.remaining()) {
                                    break;
                                }
                                inBuffer.put(mQueue.remove());
                            }
                            // Wakes other waiters now that the queue has shrunk.
                            mCondition.signalAll();
                            if (mIsEndOfStream) {
                                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                mQueue.clear();
                            } else {
                                // Time since mStart in microseconds: a buffer filled 20 ms after
                                // START gets 20000.
                                long presentationTime = (System.nanoTime() - mStart) / 1000;
                                // After the puts, position equals the number of packet bytes
                                // copied.
                                int dataSize = inBuffer.position();
                                codec.queueInputBuffer(index, 0, dataSize, presentationTime, 0);
                            }
                        }
                    } catch (InterruptedException ignored) {
                    } finally {
                        mLock.unlock();
                    }
                }

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                    // Only flags exactly equal to END_OF_STREAM end the stream; a buffer with
                    // combined flags takes the decode branch.
                    if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        mListener.onEndOfStream();
                    } else {
                        final ByteBuffer decoded = codec.getOutputBuffer(index);
                        if (decoded != null) {
                            // The output bytes are read as 16-bit values, so limit is the total
                            // sample count across all channels.
                            ShortBuffer audioData = decoded.asShortBuffer();
                            int samples = audioData.limit();
                            short[] result = new short[samples];
                            audioData.get(result, 0, samples);

                            // If onOutputFormatChanged has not fired yet, the rate and channels
                            // come from the format this codec was configured with.
                            if (mFormat == null) updateFormat(format);
                            mListener.onDecoded(result, mFormat);

                            // The data has been copied out, so the buffer can go back to the
                            // codec.
                            codec.releaseOutputBuffer(index, false);
                        }
                    }
                }

                @Override
                public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                    Log.e(TAG, "wtf, " + e.getDiagnosticInfo() + " msg: " + e.getMessage() +
                            " isRecoverable = " + e.isRecoverable() + " isTransient = " + e.isTransient());
                }

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                    Log.e(TAG, "onOutputFormatChanged, format: " + format);
                    // Later packets carry the rate and channel count the codec reports for its
                    // output.
                    updateFormat(format);
                }
            });
            mDecoder.configure(format, null, null, 0);
            Log.d(TAG, "Decoder configured!");
            mDecoder.start();
            mIsStarted = true;
            Log.d(TAG, "Decoder started!");
        } catch (IOException ex) {
            Log.e(TAG, "Cannot start decoder, with cause: " + ex.getMessage());
        }
    }

    private void updateFormat(@NotNull MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelsCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        mFormat = new PcmFormat(sampleRate, channelsCount);
    }

    /**
     * Holding mLock keeps this from running while an input callback fills a buffer. Clearing the
     * end flag and signalling lets any waiting thread re-check its condition.
     */
    private synchronized void releaseMedia() {
        mLock.lock();
        mIsEndOfStream = false;
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }
        mStart = 0;
        mIsStarted = false;
        mCondition.signalAll();
        mLock.unlock();
    }
}
