package app.callback;

/** Hears a value change, such as an external audio device being connected or removed. */
public interface ValueObserver {

    void onChanged(Object value);
}
