package app.model;

/** Listener of a session's recording to file: told when a save starts, succeeds or fails. */
public interface RecordingInfo {
    void onSaveStarted();

    void onSaved();

    void onSaveFailed();
}
