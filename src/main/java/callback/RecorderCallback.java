package callback;

import android.util.Log;

import app.recording.RecordingCallback;
import app.viewmodel.RecorderViewModel2;
import recording.RecorderSession;

/**
 * What runs once the receiver is ready (RecorderViewModel2.initRecorder). Kind 8, from the record
 * button, starts recording on the session; kind 9, from the dial, starts the loopback (and
 * recording too with the "auto recording" setting) through the view model.
 */
public final class RecorderCallback implements RecordingCallback {
    public final Object owner;
    public final int kind;

    public RecorderCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        switch (kind) {
            case 8:
                ((RecorderSession) owner).start();
                return;
            default:
                ((RecorderViewModel2) owner).applyAutoRecording();
        }
    }

    /** A receiver that could not start is only reported; the screen stays as it was. */
    @Override
    public void onFailure(Throwable error) {
        Log.e("RecorderViewModel2", "recorder not initialised", error);
    }
}
