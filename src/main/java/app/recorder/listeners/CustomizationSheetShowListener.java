/*
 * Show listener that makes a bottom sheet dialog's container see-through once the dialog appears.
 */
package app.recorder.listeners;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.evnovio.petralex.R;
import com.evnovio.recorder.ui.fragments.CustomizationFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CustomizationSheetShowListener implements DialogInterface.OnShowListener {
    public final CustomizationFragment fragment;

    public CustomizationSheetShowListener(CustomizationFragment customizationFragment) {
        this.fragment = customizationFragment;
    }

    /**
     * The dialog passed in must be a BottomSheetDialog, or the cast below throws.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Makes the bottom sheet container transparent
        View bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        // The lookup returns null when no view has that id, and the dialog then keeps its default
        // background.
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
