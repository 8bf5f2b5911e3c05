package app.recorder;

import app.model.RecordingStatus;

/**
 * A recording status as the states act on it: kind 3 while writing to the file (it can pause), 1
 * while paused (it can resume), 0 with no file.
 */
public final class RecorderCallback {
    public final int kind;
    public final RecorderSession session;

    public RecorderCallback(int kind, RecorderSession session) {
        this.kind = kind;
        this.session = session;
    }

    public void pause() {
        if (kind == 3) {
            session.engine.pauseRecorder();
            RecorderSession.setStatus(session, RecordingStatus.PAUSED);
            session.notifyListeners();
        }
    }
}
