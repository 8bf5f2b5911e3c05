package seekbar;

/**
 * Listener of an ArcSeekBar: each progress change (with whether the user made it), and the touch
 * going down, going up, and a single tap that set the progress (onTouchCancel).
 */
public interface ArcSeekBarListener {
    void onProgressChanged(float progress, float max, boolean fromUser);

    void onTouchDown();

    void onTouchUp();

    void onTouchCancel();
}
