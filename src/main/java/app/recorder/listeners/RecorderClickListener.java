/*
 * Handles three buttons of the recorder screen, chosen by the action code given at construction.
 * Action 0 switches the denoiser for users with premium or free access. Action 1 starts a
 * recording, or asks for a record name while one is running. Any other code sets the shared
 * primary state and opens the customization screen.
 */
package app.recorder.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.evnovio.recorder.ui.fragments.RecorderFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

import app.settings.SettingsProvider;
import audio2.PlayerState;
import recording.RecorderSession;
import app.settings.AppSettings;
import callback.RecorderCallback;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.RecordStep;
import app.viewmodel.RecorderViewModel2;
import app.viewmodel.StatusViewModel;

public final class RecorderClickListener implements View.OnClickListener {
    public final int action;
    public final RecorderFragment fragment;

    public RecorderClickListener(RecorderFragment recorderFragment, int action) {
        this.action = action;
        this.fragment = recorderFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 is the off value, written when the denoiser was already at 4.
        int denoiserValue = 0;
        RecorderFragment recorderFragment = this.fragment;

        int action = this.action;
        switch (action) {
            case 0: {
                PurchaseViewModel billingViewModel = recorderFragment.billingViewModel;
                if (!billingViewModel.isPremium()) {
                    billingViewModel = recorderFragment.billingViewModel;
                    if (!billingViewModel.hasFreeAccess()) {
                        recorderFragment.startActivity(new Intent(recorderFragment.requireActivity(), BannerActivity.class));
                        return;
                    }
                }
                RecorderViewModel2 recorderViewModel = recorderFragment.recorderViewModel;
                boolean denoiserOn;
                // Worked case: a stored value of 4 becomes 0, and any other value, such as 0 or 2,
                // becomes 4.
                if (recorderViewModel.profileStore.getDenoiserValue() == 4) {
                    denoiserOn = true;
                } else {
                    denoiserOn = false;
                }
                // Switches the denoiser between level 4 and off
                if (!denoiserOn) {
                    denoiserValue = 4;
                }
                AppSettings settings = AppSettings.instance;
                // The new value goes to the LiveData and to preferences before applyChanges runs;
                // the start-record icon is then refreshed to match.
                settings.denoiserValue.setValue(denoiserValue);
                settings.preferences.edit().putInt("Shared Preference Denoiser Value", denoiserValue).apply();
                settings.applyChanges();
                recorderFragment.updateStartRecordIcon();
                return;
            }
            case 1: {
                RecorderViewModel2 recorderViewModel = recorderFragment.recorderViewModel;
                PlayerState playerState = (PlayerState) recorderViewModel.recorderStateLiveData.getValue();
                // A click starts things only when the state is neither RECORDING nor
                // PLAYBACK_RECORDING, null included; in those two states it asks for a name
                // instead.
                if (!(playerState == PlayerState.RECORDING || playerState == PlayerState.PLAYBACK_RECORDING)) {
                    boolean permissionGranted;
                    if (androidx.core.content.ContextCompat.checkSelfPermission(recorderFragment.requireActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                    } else {
                        permissionGranted = false;
                    }
                    RecorderViewModel2 recorderCommandViewModel = recorderFragment.recorderViewModel;
                    androidx.lifecycle.MutableLiveData commandLiveData = recorderCommandViewModel.command;
                    if (permissionGranted) {
                        RecorderSession recorder = recorderCommandViewModel.recorder;
                        // A ready recorder starts at once. Otherwise the headphone flag and the
                        // callbacks are set up before initRecorder is given a RecorderCallback
                        // built with 8.
                        boolean isReady = recorder.isReady();
                        SettingsProvider audioRouteMonitor = recorderCommandViewModel.audioRouteMonitor;
                        if (isReady) {
                            recorder.start();
                        } else {
                            recorderCommandViewModel.setHeadphonesConnected(!audioRouteMonitor.isHeadsetConnected());
                            recorderCommandViewModel.setupCallbacks();
                            recorderCommandViewModel.initRecorder(new RecorderCallback(recorder, 8));
                        }
                        // Without a headset, SHOW_RECORD_STARTED is posted whether recording started
                        // at once or starts once the receiver is initialised; not when the receiver
                        // could not start.
                        if (!audioRouteMonitor.isHeadsetConnected() && recorder.isReady()) {
                            // The readiness check above calls isReady again instead of reusing
                            // isReady, so a recorder that became ready during initRecorder also
                            // counts.
                            commandLiveData.setValue(RecordStep.SHOW_RECORD_STARTED);
                        }
                    } else {
                        // Without microphone permission nothing starts; the command LiveData
                        // receives ASK_MIC_PERMISSION instead.
                        commandLiveData.setValue(RecordStep.ASK_MIC_PERMISSION);
                    }
                    // toggleRecording runs on every path through this branch, whether permission
                    // was granted or not.
                    recorderFragment.recorderViewModel.toggleRecording(recorderFragment.requireActivity());
                    return;
                } else {
                    RecorderViewModel2 namingViewModel = recorderFragment.recorderViewModel;
                    // In the two busy states, the name prompt is posted only if isRecording also
                    // returns true; otherwise the click does nothing.
                    if (namingViewModel.isRecording()) {
                        namingViewModel.command.setValue(RecordStep.ASK_RECORD_NAME);
                    }
                    return;
                }
            }
            default: {
                StatusViewModel sharedViewModel = recorderFragment.sharedViewModel;
                // primaryState is set to true before navigating, so its observers have already
                // been told by the time the customization screen opens.
                sharedViewModel.primaryState.setValue(Boolean.TRUE);
                androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(recorderFragment);
                navController.navigate(R.id.customization_fragment, null, null);
                return;
            }
        }
    }
}
