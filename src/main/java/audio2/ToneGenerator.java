/*
 * A thread that plays a 30-second sine tone through a streaming AudioTrack while the gain rises
 * from -100 dB to 0 dB. It posts progress to the listener's view model and at the end reports the
 * frequency, the level reached and the channel. start() runs it, and interrupt() ends it after the
 * current block of 512 frames. The result goes to request.handler as a message, or to
 * request.listener when there is no handler.
 */
package audio2;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Process;
import android.content.Context;

import com.evnovio.App;
import app.viewmodel.AmplitudeListener;
import app.viewmodel.HearingTestViewModel;
import playback.AudioConfig;

public final class ToneGenerator extends Thread {
    /**
     * Message code sent when the tone ran to its end; an interrupted run sends 1.
     */
    public static final int MESSAGE_COMPLETED = 0;
    public final AudioConfig request;
    public final int totalSamples;
    public final double frequency;
    public final Channel channel;

    public ToneGenerator(AudioConfig request, double frequency) {
        this.request = request;
        // Counted in frames, not shorts: 30 seconds' worth, for example 1,323,000 at 44100 Hz.
        totalSamples = request.sampleRate * 30;
        this.frequency = frequency;
        // Always BOTH, so the tone is written to both sides.
        channel = Channel.BOTH;
    }

    @Override
    public final void run() {
        // Urgent audio priority keeps the stream fed without gaps.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        AudioConfig request = this.request;
        int minBufferSize;
        AudioAttributes attributes;
        AudioFormat.Builder builder;
        // Mono uses voice-communication attributes and a mono channel mask; stereo uses media
        // attributes and leaves the builder's channel mask unset.
        if (request.mono) {
            minBufferSize = AudioTrack.getMinBufferSize(request.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            builder = new AudioFormat.Builder().setChannelMask(AudioFormat.CHANNEL_OUT_MONO);
        } else {
            minBufferSize = AudioTrack.getMinBufferSize(request.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            builder = new AudioFormat.Builder();
        }
        AudioFormat format = builder.setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(request.sampleRate).build();
        int sessionId = ((AudioManager) App.application.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
        // minBufferSize is in bytes and serves as the track's buffer size, with a newly generated
        // session id.
        AudioTrack track = new AudioTrack(attributes, format, minBufferSize, AudioTrack.MODE_STREAM, sessionId);
        // If the track could not be set up, the thread ends without playing or reporting anything.
        if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }
        track.play();
        int bufferSize;
        // Both sizes hold 512 frames: 512 mono shorts, or 1024 stereo shorts as left-right pairs.
        if (request.mono) {
            bufferSize = 512;
        } else {
            bufferSize = 1024;
        }
        short[] buffer = new short[bufferSize];
        // Frames played at full volume at the end: three seconds' worth.
        int fullVolumeSamples = request.sampleRate * 3;
        int totalSamples = this.totalSamples;
        // The volume rises from -100 dB to 0 dB, then holds for the last three seconds
        double fadeStep = 1.0 / (totalSamples - fullVolumeSamples);
        // fade goes from 0 to 1 over the first 27 seconds; at 44100 Hz fadeStep is 1/1,190,700.
        // The gain 10^((fade-1)*5) is 1e-5 (-100 dB) at 0, about 0.0032 (-50 dB) at 0.5, and 1 at
        // 1.
        double fade = 0.0;
        // Counts the frames produced so far; both the phase and the elapsed time come from it.
        int sampleIndex = 0;
        // Last sample per side. In stereo the side not chosen keeps its value, which starts at 0,
        // so that side stays silent.
        short left = 0;
        short right = 0;
        Channel channel;
        double frequency;
        while (true) {
            frequency = this.frequency;
            channel = this.channel;
            // Stopping is checked only between blocks, so a run can pass totalSamples by up to one
            // block.
            if (sampleIndex >= totalSamples || isInterrupted()) {
                break;
            }
            boolean mono = request.mono;
            Channel rightChannel = Channel.RIGHT;
            Channel leftChannel = Channel.LEFT;
            if (mono) {
                for (int i = 0; i < bufferSize; i++) {
                    // Incremented before use, so the first frame has index 1.
                    sampleIndex++;
                    if (fade < 1.0) {
                        fade += fadeStep;
                        // Keeps fade from going past 1 through rounding in the repeated addition.
                        if (fade > 1.0) {
                            fade = 1.0;
                        }
                    }
                    // Phase is 2π·f·n/sampleRate; for example, 1000 Hz at 44100 Hz advances about
                    // 0.1425 radians per frame.
                    double wave = Math.sin(frequency * 6.283185307179586 * sampleIndex / request.sampleRate) * 32767.0;
                    // The product stays within ±32767, so the cast to short does not wrap.
                    short sample = (short) (int) (Math.pow(10.0, (fade - 1.0) * 100.0 / 20.0) * wave);
                    // In mono the same sample is written whichever channel is chosen.
                    if (channel == leftChannel || channel == rightChannel || channel == Channel.BOTH) {
                        buffer[i] = sample;
                    }
                }
            } else {
                for (int i = 0; i < bufferSize / 2; i++) {
                    sampleIndex++;
                    if (fade < 1.0) {
                        fade += fadeStep;
                        if (fade > 1.0) {
                            fade = 1.0;
                        }
                    }
                    double wave = Math.sin(frequency * 6.283185307179586 * sampleIndex / request.sampleRate) * 32767.0;
                    short sample = (short) (int) (Math.pow(10.0, (fade - 1.0) * 100.0 / 20.0) * wave);
                    if (channel == leftChannel) {
                        left = sample;
                    } else if (channel == rightChannel) {
                        right = sample;
                    } else {
                        left = sample;
                        right = left;
                    }
                    // Frames are interleaved: left at the even index, right at the odd one.
                    int index = i * 2;
                    buffer[index] = left;
                    buffer[index + 1] = right;
                }
            }
            // This short-array write blocks until the data is queued, which paces the loop to the
            // playback rate.
            track.write(buffer, 0, bufferSize);
            AmplitudeListener listener = request.listener;
            if (listener != null) {
                // Elapsed time comes from the frames played: 22050 frames at 44100 Hz is 500 ms,
                // posted as 500/30000 ≈ 0.0167 of the full run.
                long elapsedMs = sampleIndex * 1000L / request.sampleRate;
                int mode = listener.mode;
                HearingTestViewModel model = listener.owner;
                switch (mode) {
                    case 0:
                        // postValue is used because this runs off the main thread.
                        model.amplitude.postValue(elapsedMs * 1.0 / 30000L);
                        break;
                    default:
                        model.amplitude.postValue(elapsedMs * 1.0 / 30000L);
                        break;
                }
            }
        }
        // Stops output, drops any queued audio and frees the track before reporting.
        track.pause();
        track.flush();
        track.release();
        if (request.handler != null) {
            // Holds the frequency, the level reached in dB (0 at full volume, -100 at the start,
            // -50 at half fade) and the channel; the message code is 1 if interrupted, otherwise
            // MESSAGE_COMPLETED.
            Object[] result = {frequency, (fade - 1.0) * 100.0, channel};
            ((Handler) request.handler).obtainMessage(isInterrupted() ? 1 : 0, result).sendToTarget();
        } else if (request.listener != null) {
            // Without a handler, an interrupted run passes the level reached to onProgress, and a
            // finished run passes the frequency to onStarted.
            boolean interrupted = isInterrupted();
            AmplitudeListener listener = request.listener;
            double level = (fade - 1.0) * 100.0;
            if (interrupted) {
                listener.onProgress(level);
            } else {
                listener.onStarted(frequency);
            }
        }
    }
}
