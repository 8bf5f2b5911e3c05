package playback;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.viewmodel.AmplitudeListener;

/**
 * The hearing test's tone player. It holds what the tone thread (audio2.ToneGenerator) plays with
 * and the thread itself, and hands the thread's end to the listener on the looper that created the
 * player, or else the main looper.
 */
public final class AudioConfig implements Handler.Callback {

    public final AmplitudeListener listener;

    /** Frames per second of the device's music output. */
    public final int sampleRate;

    /**
     * Mono voice-call audio, for the earpiece in the test without headphones (listener mode 1);
     * else stereo media audio for headphones.
     */
    public final boolean mono;

    public final Handler handler;

    public Thread playThread;

    public boolean playing;

    public AudioConfig(AmplitudeListener listener) {
        this.listener = listener;
        this.mono = listener.mode == 1;
        this.sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper(), this);
    }

    /**
     * The thread's end: what 1 means stopped, with the level reached; 0 means played to its end.
     * obj holds the frequency, the level in dB and the channel.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Object[] result = (Object[]) msg.obj;
        if (msg.what == 1) {
            listener.onProgress((Double) result[1]);
        } else {
            listener.onStarted((Double) result[0]);
        }
        return true;
    }

    /** Ends the tone and waits for its thread; the thread then reports the level it reached. */
    public void stop() {
        Thread thread = playThread;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        playThread = null;
        playing = false;
    }

    /** The test is over: the tone stops for good. */
    public void release() {
        stop();
    }

    /**
     * The user heard the tone (a volume key in the test without headphones): it ends, so that its
     * level is recorded and the next tone plays.
     */
    public void play() {
        stop();
    }
}
