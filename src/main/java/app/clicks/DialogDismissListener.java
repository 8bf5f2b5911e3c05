/*
 * Handles a dialog button press using the behaviour number given at construction. Kinds 0 to 2, 7
 * to 11 and any unknown value cancel the dialog. Kind 4 stores the boolean preference "SP Volume
 * Level dont show" as true without cancelling, and kinds 3, 5 and 6 take no action here.
 */
package app.clicks;

import android.app.Application;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.evnovio.App;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument (the button pressed) is ignored; only kind decides the action.
        switch (this.kind) {
            case 0:
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                return;
            case 4:
                Application application = App.application;
                // Writes through App.application to the app-wide default SharedPreferences; apply
                // saves asynchronously, and this branch leaves the dialog open.
                PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("SP Volume Level dont show", true).apply();
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                dialogInterface.cancel();
                return;
            case 8:
                dialogInterface.cancel();
                return;
            case 9:
                dialogInterface.cancel();
                return;
            case 10:
                dialogInterface.cancel();
                return;
            case 11:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
