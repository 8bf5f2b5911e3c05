package app.viewmodel;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.StateObserver;
import app.devices.SettingsProvider;
import app.mideren.VolumeObserver;
import app.observers.ObserverAdapter;

import audio.VolumeController;

/**
 * Holds headset-connected and busy flags, both starting FALSE, and a mediator combining them.
 * Observers are registered on static or singleton objects and removed in onCleared, since those
 * objects outlive this view model.
 */
public final class RecorderViewModel extends ViewModel {

    public final VolumeObserver audioListener;

    public final SettingsProvider audioState;

    public final StateObserver deviceObserver;

    public final MutableLiveData ktIsBusy;

    public final MutableLiveData isBusy;

    public final Handler mainHandler;

    public final MediatorLiveData combinedState;

    public final MutableLiveData headsetConnectedSource;

    public final MutableLiveData headsetConnected;

    public RecorderViewModel() {
        super();
        this.audioState = SettingsProvider.INSTANCE;
        this.mainHandler = new Handler(Looper.getMainLooper());
        MutableLiveData liveData = new MutableLiveData();
        Boolean bool = Boolean.FALSE;
        liveData.setValue(bool);
        this.headsetConnectedSource = liveData;
        this.headsetConnectedSource.j(bool);
        this.headsetConnected = this.headsetConnectedSource;
        MutableLiveData liveData2 = new MutableLiveData();
        
        liveData2.j(bool);
        this.ktIsBusy = liveData2;
        this.isBusy = this.ktIsBusy;
        MediatorLiveData mediatorLiveData = new MediatorLiveData();
        // Each source gets its own updater on the same mediator, so a change in either one
        // recomputes combinedState.
        CombinedStateUpdater lambda = new CombinedStateUpdater(mediatorLiveData, this, 0);

        ObserverAdapter runnable = new ObserverAdapter(12, lambda);
        mediatorLiveData.addSource(this.headsetConnected, runnable);
        CombinedStateUpdater lambda2 = new CombinedStateUpdater(mediatorLiveData, this, 1);
        ObserverAdapter runnable2 = new ObserverAdapter(12, lambda2);
        mediatorLiveData.addSource(this.isBusy, runnable2);
        this.combinedState = mediatorLiveData;
        StateObserver deviceObserver = new StateObserver(this, 2);
        this.deviceObserver = deviceObserver;
        // The same deviceObserver instance must later be passed to volumeLevel.i in onCleared, or
        // it stays registered.
        VolumeController.volumeLevel.observeForever(deviceObserver);
        VolumeObserver audioListener = new VolumeObserver(this, 2);
        this.audioListener = audioListener;
        SettingsProvider provider = this.audioState;
        provider.addListener(audioListener);
    }

    @Override
    public final void onCleared() {

        SharedPreferences sharedPrefs = VolumeController.preferences;
        StateObserver output = this.deviceObserver;
        g7.d_2.h(output, "observer");

        VolumeController.volumeLevel.removeObserver(output);
        // Removes the exact audioListener instance that was passed to addListener in the
        // constructor.
        this.audioState.listeners.remove(this.audioListener);
    }
}
