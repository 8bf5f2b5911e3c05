/*
 * Mirrors SettingsProvider.devices into a LiveData map. The view model registers itself in
 * deviceListeners when constructed and unregisters when cleared, and devices is the same object as
 * mutableDevices.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;


import app.recording.ValueListener;
import app.settings.SettingsProvider;

import java.util.Map;

public final class AudioDeviceListViewModel extends ViewModel implements ValueListener {

    public final MutableLiveData mutableDevices;

    public final MutableLiveData devices;

    public AudioDeviceListViewModel() {
        this.mutableDevices = new MutableLiveData();
        this.devices = this.mutableDevices;
        SettingsProvider settingsProvider = SettingsProvider.INSTANCE;
        settingsProvider.deviceListeners.add(this);
        // Seeds the current map at once, so observers get a value without waiting for the next
        // device change.
        onValue(settingsProvider.devices);
    }

    @Override
    public final void onValue(Object value) {
        // LiveData.setValue must run on the main thread, so callers of onValue must call it there.
        mutableDevices.setValue((Map) value);
    }

    @Override
    public final void onCleared() {
        SettingsProvider.INSTANCE.deviceListeners.remove(this);
    }
}
