package toggle;

import android.widget.CompoundButton;

import com.evnovio.recorder.ui.fragments.SettingsFragment;

/**
 * Switch listeners of the app, by kind. Kind 1 (the settings screen's auto-record switch) stores
 * the choice under "auto recording", which starts recording together with the amplifier.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final int kind;

    public SwitchChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 1:
                ((SettingsFragment) owner).preferences.edit().putBoolean("auto recording", checked).apply();
                return;
            default:
                return;
        }
    }
}
