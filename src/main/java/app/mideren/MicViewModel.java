/*
 * Base for the microphone view models: it owns the Handler that callbacks post to and three
 * LiveData streams (level, status and events), while subclasses implement discovery, connection
 * and recording control.
 */
package app.mideren;

import android.os.Handler;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.recording.RecordingCallback;

public abstract class MicViewModel extends ViewModel {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view model, so
     * posted runnables run on that thread.
     */
    public final Handler handler = new Handler();

    public final MutableLiveData levelData;
    public final MutableLiveData statusData;
    public final MutableLiveData eventData;
    /** The name VolumeObserver posts an audio-route change under: the same LiveData as eventData. */
    public final MutableLiveData volumeAvailable;

    public MicViewModel() {
        this.levelData = new MutableLiveData();
        this.statusData = new MutableLiveData();
        this.eventData = new MutableLiveData();
        // volumeAvailable and eventData are one object, so observing either one sees values posted
        // under both names.
        this.volumeAvailable = this.eventData;
    }

    public abstract void connect(String serviceName, RecordingCallback callback);

    public abstract void sendMessage(String message);

    public abstract void pauseRecording();

    public abstract void resumeRecording();

    public abstract void stopSession();

    public abstract void startDiscovery(RecordingCallback callback);

    public abstract void startRecording();
}
