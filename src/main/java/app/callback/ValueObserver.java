package app.callback;

/** Hears a value change, such as an external audio device being connected or removed. */
public interface ValueObserver extends app.recording.ValueListener {

    void onChanged(Object value);

    @Override
    default void onValue(Object value) {
        onChanged(value);
    }
}
