/*
 * Captures microphone audio with an Android AudioRecord as mono 16-bit PCM at the format's sample
 * rate. init builds the recorder and starts a thread that reads 256-sample blocks and hands each
 * to the listener. resume and pause start and stop recording, and release ends the thread and
 * frees the recorder. When the recorder fails to initialize, the thread ends at once and resume
 * and pause throw.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class JRecordSource implements IAudioSource {

    private AudioRecord mRecorder;
    private IAudioSource.IListener mAudioListener;

    private Thread mThread;

    private volatile boolean isInitialized = false;

    private boolean createAudioRecorder(PcmFormat format, AudioDeviceInfo device) {
        int bufferSize = AudioRecord.getMinBufferSize(format.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                    format.sampleRate,
                                    AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    bufferSize);

        mRecorder.setPreferredDevice(device);

        return mRecorder.getState() == AudioRecord.STATE_INITIALIZED;
    }

    @Override
    public boolean init(AudioDeviceInfo device, PcmFormat format, IAudioSource.IListener listener) {
        mAudioListener = listener;

        // The thread below is started even when this is false; its loop then exits on its first
        // check.
        isInitialized = createAudioRecorder(format, device);

        mThread = new Thread(() -> {
            int read = 0;

            while (isInitialized) {
                int period = 256;
                // A fresh array for each block, so the listener may keep it.
                short[] buffer = new short[period];

                read = mRecorder.read(buffer, 0, period);
                // A short or failed read is discarded, and the thread sleeps 20 ms before trying
                // again.
                if (read == period) {
                    mAudioListener.onAudioReady(buffer, format);
                } else {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        mThread.start();

        return isInitialized;
    }

    @Override
    public boolean init(PcmFormat format, IListener listener) {
        return init(null, format, listener);
    }

    @Override
    public void updateSourceDevice(AudioDeviceInfo device) {
        if (mRecorder != null) {
            mRecorder.setPreferredDevice(device);
        }
    }

    @Override
    public void release() {
        // A recorder that failed to initialize is freed too; its thread has already ended.
        if (!isInitialized && mRecorder != null) {
            mRecorder.release();
        }
        if (isInitialized) {
            // Cleared before join so the read loop ends after its current iteration.
            isInitialized = false;
            mRecorder.stop();

            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Freed once the thread has ended, so no read uses a released recorder.
            mRecorder.release();
        }
    }

    @Override
    public void resume() {
        // Also throws after release, which clears the flag.
        if (isInitialized) {
            mRecorder.startRecording();
        } else {
            throw new IllegalStateException("Internally is not initialized");
        }
    }

    @Override
    public void pause() {
        if (isInitialized) {
            mRecorder.stop();
        } else {
            throw new IllegalStateException("Internally is not initialized");
        }
    }
}
