package app.recorder.listeners;

import android.view.View;

import com.evnovio.petralex.PetralexProcessorNdk;

import app.settings.AppSettings;
import app.settings.ProfileType;

/**
 * Index 0, 1 and 2 select P_35, P_35_55 and P_55, and any other index selects CUSTOM.
 */
public final class CustomizationProfileClickListener implements View.OnClickListener {
    public final int profileIndex;
    public final AppSettings profileModel;

    public CustomizationProfileClickListener(AppSettings recorderProfileModel, int i) {
        this.profileIndex = i;
        this.profileModel = recorderProfileModel;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.profileIndex;
        AppSettings recorderProfileModel = this.profileModel;

        switch (i2) {
            case 0:
                // Each branch sets the type before calling profileUpdated, so the processor is
                // notified after the change.
                recorderProfileModel.currentProfileType = ProfileType.P_35;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
            case 1:
                recorderProfileModel.currentProfileType = ProfileType.P_35_55;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
            case 2:
                recorderProfileModel.currentProfileType = ProfileType.P_55;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
            default:
                recorderProfileModel.currentProfileType = ProfileType.CUSTOM;
                PetralexProcessorNdk.getInstance().profileUpdated();
                return;
        }
    }
}
