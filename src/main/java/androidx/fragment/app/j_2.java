package androidx.fragment.app;

import app.settings.AudioDevice;
import app.settings.SettingsProvider;
import devices.DeviceSelectionListener;

/**
 * Callbacks of the app, one class, chosen by kind. Kind 3 (owner = AudioDeviceListViewModel, the
 * built-in microphones list): a picked microphone becomes the input; SettingsProvider then hands
 * the list on again, so the view model shows it checked.
 */
public final class j_2 implements DeviceSelectionListener {
    public final Object owner;
    public final int kind;

    public j_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDeviceSelected(AudioDevice device) {
        switch (kind) {
            case 3:
                SettingsProvider.INSTANCE.select(device);
                return;
            default:
                return;
        }
    }
}
