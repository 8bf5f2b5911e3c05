package app.model;

/** Where a session's recording to file stands. */
public enum RecordingStatus {
    IDLE,
    RECORDING_TO_FILE,
    PAUSED
}
