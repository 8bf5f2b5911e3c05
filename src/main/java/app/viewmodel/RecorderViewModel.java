/*
 * Tracks headset connection and a busy flag as LiveData, each exposed as the same object under two
 * names, and combines them in combinedState through two CombinedStateUpdater instances. It also
 * subscribes to the process-wide VolumeController.volumeLevel through a StateObserver and to the
 * shared SettingsProvider through a VolumeObserver. Both subscriptions are undone in onCleared.
 * The busy flag is written from outside, for example by FlagSetterRunnable.
 */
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

public final class RecorderViewModel extends ViewModel {

    public final VolumeObserver audioListener;

    public final SettingsProvider audioState;

    public final StateObserver deviceObserver;

    public final MutableLiveData isBusySource;

    public final MutableLiveData isBusy;

    public final Handler mainHandler;

    public final MediatorLiveData combinedState;

    public final MutableLiveData headsetConnectedSource;

    public final MutableLiveData headsetConnected;

    public RecorderViewModel() {
        this.audioState = SettingsProvider.INSTANCE;
        this.mainHandler = new Handler(Looper.getMainLooper());
        MutableLiveData headsetLiveData = new MutableLiveData();
        Boolean initial = Boolean.FALSE;
        headsetLiveData.setValue(initial);
        this.headsetConnectedSource = headsetLiveData;
        this.headsetConnectedSource.setValue(initial);
        this.headsetConnected = this.headsetConnectedSource;
        MutableLiveData busyLiveData = new MutableLiveData();
        busyLiveData.j(initial);
        this.isBusySource = busyLiveData;
        this.isBusy = this.isBusySource;
        MediatorLiveData mediatorLiveData = new MediatorLiveData();
        CombinedStateUpdater headsetUpdater = new CombinedStateUpdater(mediatorLiveData, this, 0);
        ObserverAdapter headsetObserver = new ObserverAdapter(12, headsetUpdater);
        // Each source gets an updater whose mode matches it, so a change to either flag recomputes
        // combinedState. MediatorLiveData only observes its sources while it has active observers
        // itself, so combinedState stays stale while nothing observes it.
        mediatorLiveData.addSource(this.headsetConnected, headsetObserver);
        CombinedStateUpdater busyUpdater = new CombinedStateUpdater(mediatorLiveData, this, 1);
        ObserverAdapter busyObserver = new ObserverAdapter(12, busyUpdater);
        mediatorLiveData.addSource(this.isBusy, busyObserver);
        this.combinedState = mediatorLiveData;
        StateObserver deviceObserver = new StateObserver(this, 2);
        this.deviceObserver = deviceObserver;
        // observeForever ignores lifecycles and keeps the observer until it is removed.
        // deviceObserver holds this view model, so without the removal in onCleared the static
        // volumeLevel would keep it reachable.
        VolumeController.volumeLevel.observeForever(deviceObserver);
        VolumeObserver audioListener = new VolumeObserver(this, 2);
        this.audioListener = audioListener;
        SettingsProvider provider = this.audioState;
        provider.addListener(audioListener);
    }

    @Override
    public final void onCleared() {

        SharedPreferences sharedPrefs = VolumeController.preferences;
        StateObserver observer = this.deviceObserver;
        g7.d_2.h(observer, "observer");

        // Both unsubscriptions are needed because volumeLevel and SettingsProvider.INSTANCE
        // outlive the view model, and each holds an observer that refers back to it.
        VolumeController.volumeLevel.removeObserver(observer);
        this.audioState.listeners.remove(this.audioListener);
    }
}
