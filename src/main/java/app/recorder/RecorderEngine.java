package app.recorder;

import android.util.Log;

import app.audio.AudioDataListener;
import app.audio.AudioInput;
import app.audio.AudioTrackOutput;
import app.audio.PcmFormat;
import app.session.SessionHost;
import audio2.DecibelLevelCalculator;
import audio2.LevelListener;
import sink.OutputSink;

import java.util.Arrays;

/**
 * The receiver's engine: frames from the source are measured for the level meter, played through
 * the hearing engine as the live amplifier plays the microphone (OutputSink, with AppSettings'
 * options) and, while recording, written to the record.
 */
public final class RecorderEngine implements AudioDataListener {
    public final SessionHost host;
    public final AudioInput source;
    public final AudioTrackOutput audioOutput = new AudioTrackOutput();
    public final RecorderSession recorderSession = new RecorderSession(null);
    private final DecibelLevelCalculator levelCalculator = new DecibelLevelCalculator();
    private final recording.RecorderSession player = new recording.RecorderSession(audioOutput, null);
    private final OutputSink sink = new OutputSink(player, 0);

    public RecorderEngine(SessionHost host, PcmFormat format, AudioInput source) {
        this.host = host;
        this.source = source;
        recorderSession.sampleRate = format.sampleRate;
        recorderSession.listener = host;
        player.playing = true;
        if (!source.start(null, format, this)) {
            Log.e("RecorderEngine", "Unable to start the audio source");
        }
    }

    @Override
    public synchronized void onAudioData(short[] frame, PcmFormat format) {
        Object levelListener = host.recorderCallback;
        if (levelListener != null) {
            ((LevelListener) levelListener).onLevelChanged(levelCalculator.calculateLevel(frame));
        }
        // The engine takes blocks of 256 samples; a decoded AAC frame of the room path holds 1024.
        for (int at = 0; at + 256 <= frame.length; at += 256) {
            sink.onAudioData(Arrays.copyOfRange(frame, at, at + 256), format);
        }
        recorderSession.write(frame);
    }
}
