package androidx.fragment.app;

import android.util.Log;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;

import app.recording.RecordingCallback;

/**
 * Callbacks of the app, one class, chosen by kind. Kind 27 (a = the RecordingCallback given to
 * RecorderViewModel2.initRecorder): j() the receiver is ready, i(error) it failed. Kind 22 (a = the
 * RecorderSession): the listener of the session's record file, which logs its save events.
 */
public final class f_2 implements IDectoneRecorder.Listener {
    public final Object a;
    public final int kind;
    public final Object b;

    public f_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    public final void i(Throwable error) {
        ((RecordingCallback) a).onFailure(error);
    }

    public final void j() {
        ((RecordingCallback) a).onDone();
    }

    @Override
    public void onSaveStarted() {
        Log.d("RecorderSession", "saving the record");
    }

    @Override
    public void onSaved(MicRecord record) {
        Log.d("RecorderSession", "record saved: " + record.getPath());
    }

    @Override
    public void onStopped() {
        Log.d("RecorderSession", "recording stopped");
    }

    @Override
    public void onSaveFail(MicRecord record) {
        Log.e("RecorderSession", "record not saved: " + record.getPath());
    }

    @Override
    public void onProgressChanged(byte level, long length) {
    }
}
