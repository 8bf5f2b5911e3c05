package seekbar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evnovio.recorder.ui.customviews.ArcSeekBar;

/**
 * Taps on an ArcSeekBar: a single tap on the ring moves the progress to the tapped angle and then
 * tells the listener (onTouchCancel). Taps off the ring, or while touch is disabled, do nothing.
 */
public final class ArcSeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ArcSeekBar seekBar;

    public ArcSeekBarGestureListener(ArcSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        ArcSeekBar bar = this.seekBar;
        double distance = Math.hypot(event.getX() - bar.centerX, event.getY() - bar.centerY);
        float reach = bar.strokeWidth + bar.touchSlop;
        if (!bar.touchEnabled || Math.abs(distance - bar.radius) > reach) {
            return false;
        }
        bar.setProgressFromTouch(event.getX(), event.getY(), true);
        if (bar.changeListener != null) {
            bar.changeListener.onTouchCancel();
        }
        return true;
    }
}
