package devices;

import app.settings.AudioDevice;

/**
 * Told which microphone the user picked in the built-in microphones list.
 */
public interface DeviceSelectionListener {
    void onDeviceSelected(AudioDevice device);
}
