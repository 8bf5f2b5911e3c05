package audio2;

/**
 * Hears how a test tone of audio2.ToneGenerator ended. The tone player (playback.AudioConfig)
 * calls it on the looper that created the player.
 */
public interface ToneProgressListener {

    /** The tone ran its whole 30 s without being stopped. */
    void onStarted(double frequency);

    /** The tone was stopped; level is the dB it had reached, from -100 to 0. */
    void onProgress(double level);
}
