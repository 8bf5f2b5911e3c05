/*
 * Plays a sine tone of a given frequency to the left ear, right ear or both, on a background
 * thread that streams 16-bit PCM into an AudioTrack for up to 30 seconds. The volume ramps up on a
 * logarithmic scale over the first 27 seconds, and the listener gets progress after every buffer.
 * When the thread ends, the frequency, the final attenuation in dB and the ear are posted through
 * a Handler. The listener then gets onStopped if the tone was interrupted, or onCompleted if it
 * ran the full 30 seconds. startTone and stopTone each stop and join any running thread first, so
 * only one tone plays at a time.
 */
package com.evnovio.recorder.engine.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.evnovio.recorder.engine.Dectone;

public class Tone {

    private final OnGenerateToneComplete mListener;

    public enum Ear {
        LEFT, RIGHT, BOTH
    }

    private final int mSampleRate;
    private ToneThread mThread;
    private final Handler mEventHandler;
    private boolean mEarPieceMode = false; // use mono

    /**
     * Binds the event handler to the calling thread's looper, falling back to the main looper, so
     * finish callbacks arrive on that thread; the sample rate is read once and shared by every
     * tone thread.
     */
    public Tone(OnGenerateToneComplete listener) {
        mListener = listener;

        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(looper);
        } else {
            mEventHandler = null;
        }

        mSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
    }

    /**
     * Takes effect for the next tone started, because the thread picks its format, attributes and
     * buffer size when it begins running.
     */
    public void setEarPieceMode(boolean mode) {
        mEarPieceMode = mode;
    }

    public void startTone(double frequency, Ear currentEar) {
        if (mThread != null)
            mThread.stopThread();

        mThread = new ToneThread(frequency, currentEar);
        mThread.start();
    }

    /**
     * Blocks until the running thread has released its AudioTrack, so a following startTone never
     * overlaps two tracks.
     */
    public void stopTone() {
        if (mThread != null)
            mThread.stopThread();

        mThread = null;
    }


    private class ToneThread extends Thread {
        private static final int DURATION_SEC = 30;
        private static final long MILLIS = 1000L; // MILLI SECONDS

        private final double mFrequencyOfTone;
        /**
         * Total frames to play; at 48000 Hz this is 1,440,000.
         */
        private final int mTimeEnd = mSampleRate * DURATION_SEC;
        private final Ear mCurrentEar;

        private ToneThread(double freq, Ear ears) {
            if (ears == null)
                throw new IllegalArgumentException("argument ears = null");
            mFrequencyOfTone = freq;
            mCurrentEar = ears;
        }


        /**
         * Interrupts the loop, which checks the flag once per buffer, then waits for run to finish
         * cleanup and post its result.
         */
        private void stopThread() {
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            final AudioFormat.Builder formatBuilder = new AudioFormat.Builder();
            final AudioAttributes.Builder attr;
            final AudioTrack audioTrack;
            final AudioFormat format;

            int minBufferSize;
            if (mEarPieceMode) {
                minBufferSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // mono
                attr = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                format = formatBuilder
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(mSampleRate)
                        .build();
            } else {
                // stereo
                minBufferSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                attr = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                format = formatBuilder
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(mSampleRate)
                        .build();
            }

            final AudioManager audioManager = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            final int sessionId = audioManager.generateAudioSessionId();

            audioTrack = new AudioTrack(attr.build(), format, minBufferSize, AudioTrack.MODE_STREAM, sessionId);

            // Returns without writing audio or notifying the listener when the track could not be
            // created.
            if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return;
            }
            audioTrack.play();

            short[] buffer;

            short leftSample = 0;
            short rightSample = 0;
            int time = 0;

            // Both sizes hold 512 frames: 512 mono samples, or 512 interleaved left/right pairs.
            if (mEarPieceMode) {
                buffer = new short[512];
            } else {
                buffer = new short[1024];
            }

            double volume = 0;
            // Spreads the ramp over all but the last 3 seconds; at 48000 Hz the volume grows by
            // 1/1,296,000 per frame and reaches 1 after 27 seconds.
            double diff = 1D / (mTimeEnd - 3 * mSampleRate);

            // Stops either when all frames are played or when stopThread interrupts; the check
            // happens only between buffers, so time can pass mTimeEnd within the last buffer.
            while (time < mTimeEnd && !isInterrupted()) {
                if (mEarPieceMode) {
                    for (int i = 0; i < buffer.length; i++) {
                        time++;
                        if (volume < 1D) {
                            volume += diff;
                            if (volume > 1D) volume = 1D;
                        }
                        // Maps volume 0..1 to -100..0 dB. Volume 0 gives about 0.33, which
                        // truncates to silence; 0.5 gives -50 dB, about 103.6; 1 gives the full
                        // 32767.
                        double amplitude = 32767.0 * Math.pow(10D, 100D * (volume - 1D) / 20D);

                        // Time is a running frame count across buffers, so the phase stays
                        // continuous from one write to the next.
                        double phase = (2D * Math.PI * mFrequencyOfTone * time / mSampleRate);
                        short s = (short) (amplitude * Math.sin(phase));

                        if (mCurrentEar == Ear.LEFT || mCurrentEar == Ear.RIGHT || mCurrentEar == Ear.BOTH) {
                            buffer[i] = s;
                        }
                    }
                } else {
                    for (int i = 0; i < (buffer.length / 2); i += 1) {
                        time++;
                        if (volume < 1D) {
                            volume += diff;
                            if (volume > 1D) volume = 1D;
                        }
                        double amplitude = 32767.0 * Math.pow(10D, 100D * (volume - 1D) / 20D);

                        double phase = (2D * Math.PI * mFrequencyOfTone * time / mSampleRate);
                        short s = (short) (amplitude * Math.sin(phase));

                        // leftSample and rightSample start at 0 and only the chosen ear is assigned, so the
                        // other channel stays silent.
                        if (mCurrentEar == Ear.LEFT) {
                            leftSample = s;
                        } else if (mCurrentEar == Ear.RIGHT) {
                            rightSample = s;
                        } else {
                            leftSample = s;
                            rightSample = s;
                        }
                        buffer[i * 2] = leftSample;
                        buffer[i * 2 + 1] = rightSample;

                    }
                }
                // Sends the whole buffer in stream mode each pass.
                audioTrack.write(buffer, 0, buffer.length);
                if (mListener != null) {
                    // Converts frames played to milliseconds; at 48000 Hz after the first buffer,
                    // 1000 * 512 / 48000 = 10 ms of 30000. This runs on the tone thread, not the
                    // handler's looper.
                    long progress = MILLIS * time / (long) mSampleRate;
                    long duration = MILLIS * (long) DURATION_SEC;
                    mListener.onProgress(progress, duration);
                }
            }
            // Releases the track before notifying, so the listener never sees a live track from
            // this thread.
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();

            if (mEventHandler != null) {
                // The dB value is the attenuation reached when playback ended: 0 after a full run,
                // -20 if stopped at volume 0.8.
                final Object[] args = {mFrequencyOfTone, 100D * (volume - 1D), mCurrentEar};
                // The interrupt flag stays set after the loop, so it still tells a stop from a
                // full run here.
                final int what = isInterrupted() ? 1 : 0;
                mEventHandler.obtainMessage(what, args).sendToTarget();
            } else if (mListener != null) {
                // no looper
                if (isInterrupted()) {
                    mListener.onStopped(mFrequencyOfTone, 100D * (volume - 1D), mCurrentEar);
                } else {
                    mListener.onCompleted(mFrequencyOfTone, 100D * (volume - 1D), mCurrentEar);
                }
            }
        }
    }

    /**
     * Unpacks the Object array in the order run built it: boxed frequency, boxed dB, then ear.
     */
    private class EventHandler extends Handler {

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mListener == null) return;
            Object[] args = ((Object[]) msg.obj);
            double freq = (Double) args[0];
            double db = (Double) args[1];
            Ear ear = (Ear) args[2];
            // A what of 1 marks an interrupted run and any other value a completed one.
            if (msg.what == 1) {
                mListener.onStopped(freq, db, ear);
            } else {
                mListener.onCompleted(freq, db, ear);
            }
        }
    }

    /**
     * Callbacks for tone generation; onProgress comes from the tone thread once per written
     * buffer.
     */
    public interface OnGenerateToneComplete {
        void onProgress(long progress, long duration);

        // called on the event handler's looper when one is available
        void onCompleted(double frequencyOfGeneratedTone, double db, Tone.Ear ear);

        // called on the event handler's looper when one is available
        void onStopped(double frequencyOfGeneratedTone, double db, Tone.Ear ear);
    }
}
