package seekbar;

/**
 * The same listener under the names the recorder screen implements: onArcChanged is
 * onProgressChanged, onSeekStarted onTouchDown, onSeekStopped onTouchUp and onSeekReleased
 * onTouchCancel (a tap).
 */
public interface OnArcChangeListener extends ArcSeekBarListener {
    void onArcChanged(float progress, float max, boolean fromUser);

    void onSeekStarted();

    void onSeekStopped();

    void onSeekReleased();

    @Override
    default void onProgressChanged(float progress, float max, boolean fromUser) {
        onArcChanged(progress, max, fromUser);
    }

    @Override
    default void onTouchDown() {
        onSeekStarted();
    }

    @Override
    default void onTouchUp() {
        onSeekStopped();
    }

    @Override
    default void onTouchCancel() {
        onSeekReleased();
    }
}
