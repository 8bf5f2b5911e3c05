package app.viewmodel;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.e0_2;

import app.recording.ValueListener;
import app.settings.SettingsProvider;

import java.util.Map;

/**
 * Mirrors SettingsProvider's device map into LiveData. It registers with the singleton here and
 * unregisters in onCleared, so the singleton does not keep a cleared view model.
 */
public final class AudioDeviceListViewModel extends ViewModel implements ValueListener {

    public final e0_2 mutableDevices;

    public final e0_2 devices;

    public AudioDeviceListViewModel() {
        this.mutableDevices = new e0_2();
        this.devices = this.mutableDevices;
        SettingsProvider settingsProvider = SettingsProvider.INSTANCE;
        settingsProvider.deviceListeners.add(this);
        // Pushes the current map at once, so observers get a value without waiting for the first
        // change.
        onValue(settingsProvider.devices);
    }

    @Override
    public final void onValue(Object value) {
        mutableDevices.j((Map) value);
    }

    @Override
    public final void onCleared() {
        SettingsProvider.INSTANCE.deviceListeners.remove(this);
    }
}
