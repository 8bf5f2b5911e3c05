package app.recording;

/**
 * Hears of a new value: the device lists of SettingsProvider hand their current value on.
 */
public interface ValueListener {
    void onValue(Object value);
}
