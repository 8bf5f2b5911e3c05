package app.mic;

import app.model.RecordingInfo;
import app.recording.RecordingCallback;

/** The transmitting side: StateMachine and each of its states. */
public interface Microphone {
    void init(MicEventListener listener, RecordingCallback callback, RecordingInfo recordingInfo);

    void release();

    void setTitle(String title);

    void pause();

    void resume();
}
