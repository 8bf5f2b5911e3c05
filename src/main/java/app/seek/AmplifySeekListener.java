package app.seek;

import android.widget.SeekBar;

import app.records.RecordsAdapter;
import app.settings.AppSettings;

/**
 * Sets the output gain from the amplify bar when the touch ends, as a fraction of the bar's max;
 * the player's processor uses it from its next frame.
 */
public final class AmplifySeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RecordsAdapter adapter;

    public AmplifySeekListener(RecordsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A bar with max 0 sets nothing, so nothing divides by zero.
        if (seekBar.getMax() > 0) {
            AppSettings.instance.setOutputGain(seekBar.getProgress() * 1.0 / seekBar.getMax());
        }
    }
}
