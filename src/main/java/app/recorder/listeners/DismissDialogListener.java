package app.recorder.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A null dialog is ignored, and the button index is not used.
        if (dialogInterface != null) {
            dialogInterface.cancel();
        }
    }
}
