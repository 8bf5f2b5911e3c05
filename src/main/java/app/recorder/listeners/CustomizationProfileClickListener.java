/*
 * Applies a profile chosen by index. Each click stores the matching ProfileType on the given
 * settings object, then calls profileUpdated on the instance returned by getInstance().
 */
package app.recorder.listeners;

import android.view.View;

import com.evnovio.petralex.PetralexProcessorNdk;

import app.settings.AppSettings;
import app.settings.ProfileType;

public final class CustomizationProfileClickListener implements View.OnClickListener {
    public final int profileIndex;
    public final AppSettings settings;

    /**
     * The settings object is kept by reference, so each click writes into whatever AppSettings
     * object the caller passed in.
     */
    public CustomizationProfileClickListener(AppSettings settings, int profileIndex) {
        this.profileIndex = profileIndex;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        AppSettings settings = this.settings;

        // Indexes 0, 1 and 2 pick the three fixed profile types; any other value, negative ones
        // included, selects CUSTOM.
        switch (this.profileIndex) {
            case 0:
                settings.currentProfileType = ProfileType.P_35;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
            case 1:
                settings.currentProfileType = ProfileType.P_35_55;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
            case 2:
                settings.currentProfileType = ProfileType.P_55;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
            default:
                settings.currentProfileType = ProfileType.CUSTOM;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
        }
    }
}
