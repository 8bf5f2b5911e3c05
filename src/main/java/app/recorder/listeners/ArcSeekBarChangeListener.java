/*
 * Turns user drags on an arc seek bar into two values on the shared AppSettings instance. The
 * first is a tinnitus flag that switches on once progress reaches a fixed share of the bar's
 * maximum. The second is an output gain equal to progress as a fraction of max. Touch down, up and
 * cancel events are ignored. The threshold is fixed when the listener is built, so a later change
 * to the bar's maximum does not move it.
 */
package app.recorder.listeners;

import com.evnovio.recorder.ui.customviews.ArcSeekBar;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;

import app.settings.AppSettings;
import androidx.core.math.MathUtils;
import seekbar.ArcSeekBarListener;

public final class ArcSeekBarChangeListener implements ArcSeekBarListener  {

        public final int threshold;
        public final ReceiverFragment fragment;

        public ArcSeekBarChangeListener(ArcSeekBar arcSeekBar, ReceiverFragment receiverFragment) {
            this.fragment = receiverFragment;
            // The threshold is 68% of the maximum, truncated to an int: a max of 100 gives 68.
            this.threshold = (int) (arcSeekBar.getMax() * 0.68f);
        }

        @Override
        public final void onProgressChanged(float progress, float max, boolean fromUser) {
            // Progress set from code is ignored, so only user drags change settings.
            if (fromUser) {
                if (fragment.viewModel != null) {
                    boolean tinnitusEnabled = progress >= this.threshold;
                    AppSettings settings = AppSettings.instance;

                    // The flag is written only on a change, so dragging within one side of the
                    // threshold writes nothing.
                    if ((Boolean) settings.tinnitusEnabled.getValue() != tinnitusEnabled) {
                        settings.tinnitusEnabled.setValue(tinnitusEnabled);
                    }
                    if (fragment.viewModel != null) {
                        // Gain is progress over max, clamped to 0..1: progress 50 of max 200 gives
                        // 0.25.
                        settings.setOutputGain(MathUtils.clamp(progress / max, 0f, 1f));
                        return;
                    }
                    g7.d_2.U("viewModel");
                    throw null;
                }
                g7.d_2.U("viewModel");
                throw null;
            }
        }

        @Override // seekbar.ArcSeekBarListener
        public final void onTouchCancel() {
        }

        @Override // seekbar.ArcSeekBarListener
        public final void onTouchDown() {
        }

        @Override // seekbar.ArcSeekBarListener
        public final void onTouchUp() {
        }


}
