package app.recorder;

import android.util.Log;

import java.util.TimerTask;

import app.model.RecordingStatus;

/** Ticks while a session writes its record file, and ends itself when the writing stops. */
public final class RecorderTickTask extends TimerTask {
    public final RecorderSession session;
    public long ticks;

    public RecorderTickTask(RecorderSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (session.getStatus() != RecordingStatus.RECORDING_TO_FILE) {
            Log.d("RecorderTickTask", "recorded " + ticks + " ticks");
            cancel();
            return;
        }
        ticks++;
    }
}
