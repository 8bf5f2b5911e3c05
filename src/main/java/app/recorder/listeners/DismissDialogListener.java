/*
 * Dialog button handler that cancels whichever dialog it belongs to, and does nothing when given
 * null.
 */
package app.recorder.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
