package app.clicks;

import android.app.Application;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.evnovio.App;
import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.fragments.PromoCodeFragment;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;
import com.evnovio.recorder.ui.fragments.RecorderFragment;
import com.evnovio.recorder.ui.fragments.RecordsFragment;
import com.evnovio.recorder.ui.fragments.SettingsFragment;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;

/**
 * Button handler for many dialogs. Most kinds just cancel the dialog; kinds 3, 5 and 6 do nothing,
 * and kind 4 also stores a preference.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int i10) {
        this.kind = i10;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i10) {
        switch (this.kind) {
            case 0:
                int i11 = MainActivity.initialTab;
                dialogInterface.cancel();
                return;
            case 1:
                int i12 = MainActivity.initialTab;
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            // No-op. An AlertDialog button click still dismisses the dialog by default.
            case 3:
                return;
            case 4:
                // Records the "don't show again" choice in the default shared preferences. apply()
                // writes asynchronously.
                Application application = App.application;
                // Renaming this key loses choices that were already stored under it.
                PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("SP Volume Level dont show", true).apply();
                return;
            case 5:
                return;
            case 6:
                int i13 = PromoCodeFragment.DEFAULT_INDEX;
                return;
            case 7:
                int i14 = ReceiverFragment.INITIAL_STATE;
                dialogInterface.cancel();
                return;
            case 8:
                int i15 = ReceiverFragment.INITIAL_STATE;
                dialogInterface.cancel();
                return;
            case 9:
                int i16 = RecorderFragment.DEFAULT_INT;
                dialogInterface.cancel();
                return;
            case 10:
                int i17 = RecordsFragment.INITIAL_STATE;
                dialogInterface.cancel();
                return;
            case 11:
                int i18 = SettingsFragment.INITIAL_STATE;
                dialogInterface.cancel();
                return;
            default:
                int i19 = TransmitterFragment.initialValue;
                dialogInterface.cancel();
                return;
        }
    }
}
