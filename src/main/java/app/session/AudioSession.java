package app.session;

import app.audio.AudioSink;
import audio2.DecibelLevelCalculator;

/** A transmitting session: where the captured audio goes, the capture itself, and its listeners. */
public class AudioSession {
    public final AudioSink output;
    public final Object transmitter;
    public Object progressListener;
    public DecibelLevelCalculator levelListener;

    public AudioSession(AudioSink output, Object transmitter) {
        this.output = output;
        this.transmitter = transmitter;
    }
}
