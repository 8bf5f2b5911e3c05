package app.mideren;

import app.audio.AudioDataListener;
import app.audio.AudioInput;
import app.audio.PcmFormat;
import app.model.RecordingInfo;
import app.recorder.RecorderSession;
import app.recording.RecordingCallback;

/**
 * The transmitter's capture: the microphone's frames go to completion (the session's output) and to
 * the recorder. Its recorder never starts a file, as nothing saves what the transmitter sends.
 */
public final class RecordingController implements AudioDataListener {
    public final PcmFormat format;
    public final AudioInput audioSource;
    public final RecorderSession recorder = new RecorderSession(null);
    public AudioDataListener completion;

    public RecordingController(PcmFormat format, AudioInput audioSource) {
        this.format = format;
        this.audioSource = audioSource;
    }

    public void setMetadata(RecordingInfo recordingInfo) {
        recorder.listener = recordingInfo;
    }

    /** Starts capturing (paused until audioSource.resume()); cb hears of success. */
    public boolean initialize(RecordingCallback cb) {
        if (!audioSource.start(null, format, this)) {
            return false;
        }
        if (cb != null) {
            cb.onDone();
        }
        return true;
    }

    @Override
    public void onAudioData(short[] frame, PcmFormat pcmFormat) {
        if (completion != null) {
            completion.onAudioData(frame, pcmFormat);
        }
        recorder.write(frame);
    }

    /** Goes on writing the recorder's file if one was paused. */
    public void start() {
        recorder.resumeRecorder();
    }

    public void stop() {
        recorder.stop();
        audioSource.release();
    }

    public void pauseAndSetTitle(String title) {
        audioSource.pause();
        recorder.send(title);
    }
}
