/*
 * Holds a StateMachine for microphone events and a LiveData for mic state, with micStateView the
 * same object as micState. Events are posted to the main looper as AudioTask objects with code 21.
 * The state machine is released when the view model is cleared.
 */
package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.audio.AudioTask;
import app.callbacks.OutputSink;
import app.mideren.MicStatus;
import app.mideren.StateMachine;

public final class MicEventViewModel extends ViewModel {


    public final MutableLiveData micState;


    public final MutableLiveData micStateView;


    public final StateMachine micEvents;


    public final Handler mainHandler;

    public final OutputSink micListener;

    @Override
    public final void onCleared() {
        Log.d("MicEventState", "deInit()");
        // After this release, any AudioTask still queued by postEvent runs against the released
        // machine.
        this.micEvents.release();
    }
    public final void postEvent(MicStatus event) {
        // Posting lets postEvent be called from any thread. The event is handled later on the main
        // thread, not before this method returns.
        this.mainHandler.post(new AudioTask(this, 21, event));
    }


    public MicEventViewModel() {
        this.micEvents = new StateMachine();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.micState = new MutableLiveData();
        this.micStateView = this.micState;

        this.micListener = new OutputSink(this, 1);
    }
}
