package app.viewmodel;

/**
 * Holds one RecorderViewModel2 reference. The field is final, so it never changes after
 * construction.
 */
public final class RecorderHolder {

    public final RecorderViewModel2 recorder;

    public RecorderHolder(RecorderViewModel2 recorder) {
        this.recorder = recorder;
    }
}
