/*
 * Cancels the AlertDialog it was built with when the view it is attached to is clicked; kind picks
 * a switch branch, but every branch cancels the same dialog.
 */
package app.clicks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                dialog.cancel();
                return;
            default:
                dialog.cancel();
                return;
        }
    }
}
