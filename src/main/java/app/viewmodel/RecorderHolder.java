package app.viewmodel;

import android.os.Looper;

import audio2.PlayerState;

/**
 * Holds one RecorderViewModel2 reference. The field is final, so it never changes after
 * construction.
 * As the session's callback it carries the session into the view model: each state change into
 * recorderState, each input level into volume (from the microphone's thread, so posted).
 */
public final class RecorderHolder {

    public final RecorderViewModel2 recorder;

    public RecorderHolder(RecorderViewModel2 recorder) {
        this.recorder = recorder;
    }

    public void onStateChanged(PlayerState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            recorder.recorderState.setValue(state);
        } else {
            recorder.recorderState.postValue(state);
        }
    }

    public void onLevel(float level) {
        recorder.volume.postValue(level);
    }
}
