package app.recorder;

import android.util.Log;

import app.audio.AudioDataListener;
import app.audio.AudioInput;
import app.audio.AudioTrackOutput;
import app.audio.PcmFormat;
import app.session.SessionHost;
import audio2.DecibelLevelCalculator;
import audio2.LevelListener;

/**
 * The receiver's engine: frames from the source are measured for the level meter, played (as
 * interleaved stereo, as AudioTrackOutput takes them) and, while recording, written to the record.
 */
public final class RecorderEngine implements AudioDataListener {
    public final SessionHost playerState;
    public final AudioInput source;
    public final AudioTrackOutput audioOutput = new AudioTrackOutput();
    public final RecorderSession server = new RecorderSession(null);
    private final DecibelLevelCalculator levelCalculator = new DecibelLevelCalculator();

    public RecorderEngine(SessionHost host, PcmFormat format, AudioInput source) {
        this.playerState = host;
        this.source = source;
        server.sampleRate = format.sampleRate;
        server.listener = host;
        if (!source.start(null, format, this)) {
            Log.e("RecorderEngine", "Unable to start the audio source");
        }
    }

    @Override
    public synchronized void onAudioData(short[] frame, PcmFormat format) {
        Object levelListener = playerState.recorderCallback;
        if (levelListener != null) {
            ((LevelListener) levelListener).onLevelChanged(levelCalculator.calculateLevel(frame));
        }
        if (!audioOutput.isOpen()) {
            audioOutput.open(new PcmFormat(format.sampleRate, 2));
        }
        short[] stereo = new short[frame.length * 2];
        for (int i = 0; i < frame.length; i++) {
            stereo[2 * i] = frame[i];
            stereo[2 * i + 1] = frame[i];
        }
        audioOutput.write(stereo);
        server.write(frame);
    }
}
