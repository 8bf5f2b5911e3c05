/*
 * Turns movement of the arc seek bar into recorder commands, output gain and the level icon. When
 * a drag stops or is released, the bar's position picks between toggling playback and toggling
 * recording on the fragment's recorder view model. Changes made by the user set the AppSettings
 * output gain. For users who are neither premium nor on free access, that gain is capped at
 * maxLevel. For users with access, the position also sets the tinnitus flag.
 */
package app.recorder.listeners;

import android.content.Intent;
import android.widget.ImageView;

import com.evnovio.recorder.ui.customviews.ArcSeekBar;
import com.evnovio.recorder.ui.fragments.RecorderFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;

import androidx.core.math.MathUtils;

import seekbar.OnArcChangeListener;
import app.settings.AppSettings;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.RecorderViewModel2;

public final class ArcSeekBarListener implements OnArcChangeListener {
    public final ArcSeekBar seekBar;
    public final RecorderFragment fragment;
    public final Integer[] levelIcons;
    public final int maxLevel;

    /**
     * maxLevel is 68% of the bar's maximum, truncated to an int: a maximum of 100 gives 68, and a
     * maximum of 50 gives 34.
     */
    public ArcSeekBarListener(ArcSeekBar seekBar, RecorderFragment fragment, Integer[] levelIcons) {
        this.seekBar = seekBar;
        this.fragment = fragment;
        this.levelIcons = levelIcons;
        // Level above which the gain is limited for users without access
        this.maxLevel = (int) (((double) seekBar.getMax()) * 0.68d);
    }

    @Override
    public final void onSeekStopped() {
        // Stopping and releasing a drag follow the same rule: only position 0 means playback, so
        // any nonzero position, even 1, toggles recording instead.
        if (this.seekBar.getProgress() == 0) {
            RecorderViewModel2 recorderViewModel = this.fragment.recorderViewModel;
            recorderViewModel.togglePlayback();
        } else {
            RecorderViewModel2 recorderViewModel = this.fragment.recorderViewModel;
            recorderViewModel.toggleRecording(this.fragment.requireActivity());
        }
    }

    @Override
    public final void onSeekStarted() {
    }

    @Override
    public final void onSeekReleased() {
        if (this.seekBar.getProgress() == 0) {
            RecorderViewModel2 recorderViewModel = this.fragment.recorderViewModel;
            recorderViewModel.togglePlayback();
        } else {
            RecorderViewModel2 recorderViewModel = this.fragment.recorderViewModel;
            recorderViewModel.toggleRecording(this.fragment.requireActivity());
        }
    }

    @Override
    public final void onArcChanged(float progress, float max, boolean fromUser) {
        boolean tinnitusEnabled = true;
        // Only changes flagged by fromUser set the gain. Every change, flagged or not, updates the icon.
        if (fromUser) {
            PurchaseViewModel billingViewModel = this.fragment.billingViewModel;
            if (!billingViewModel.isPremium() && !this.fragment.billingViewModel.hasFreeAccess()) {
                if (progress > this.maxLevel) {
                    // Progress past the limit is pulled back to two steps below it, not to the
                    // limit itself: with maxLevel 68 the bar jumps to 66, and the gain becomes 66
                    // / max, which is 0.66 when max is 100.
                    int limitedProgress = this.maxLevel - 2;
                    this.seekBar.setProgress(limitedProgress);
                    double gain = MathUtils.clamp(limitedProgress / max, 0f, 1f);
                    AppSettings.instance.setOutputGain(gain);
                    // The flag is set before the activity starts, so the banner opens only while
                    // resumedOnce is still false; later overshoots are only pulled back.
                    if (!this.fragment.resumedOnce) {
                        this.fragment.resumedOnce = true;
                        this.fragment.startActivity(new Intent(this.fragment.requireActivity(), BannerActivity.class));
                    }
                } else {
                    AppSettings.instance.setOutputGain(MathUtils.clamp(progress / max, 0f, 1f));
                }
            } else {
                // The gain is progress divided by max, clamped to 0..1, so progress beyond max
                // still gives a gain of 1.
                double gain = MathUtils.clamp(progress / max, 0f, 1f);
                // At or above maxLevel the tinnitus flag is true, and below it the flag is false.
                // The setting is written only when it differs from the current value, so an
                // unchanged value is never set again.
                if (progress < this.maxLevel) {
                    tinnitusEnabled = false;
                }
                AppSettings settings = AppSettings.instance;
                settings.setOutputGain(gain);
                if ((Boolean) settings.tinnitusEnabled.getValue() != tinnitusEnabled) {
                    settings.tinnitusEnabled.setValue(tinnitusEnabled);
                }
            }
        }
        ImageView imageView = this.fragment.controlIcon;
        // progress is truncated to index levelIcons, so there must be an entry for every whole position
        // up to the maximum.
        imageView.setImageResource(this.levelIcons[(int) progress]);
    }
}
