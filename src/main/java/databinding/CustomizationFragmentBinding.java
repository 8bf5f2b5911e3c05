/*
 * Keeps final references to the customization screen's views, filled once by the constructor: one
 * button, a close image, four radio buttons and two seek bars.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of fragment_customization that CustomizationFragment keeps, looked up in its
 * onCreateView.
 */
public final class CustomizationFragmentBinding {
    public final ConstraintLayout root;
    public final Button btnCustomSet;
    public final ImageView ivClose;
    public final RadioButton rbCustomSet;
    public final RadioButton rbPreset1;
    public final RadioButton rbPreset2;
    public final RadioButton rbPreset3;
    public final SeekBar sbHighFreq;
    public final SeekBar sbLowFreq;

    /**
     * Parameters are assigned in declaration order with no null checks. Passing the two SeekBars,
     * or two of the RadioButtons, in swapped order would compile but bind the wrong view.
     */
    public CustomizationFragmentBinding(ConstraintLayout root, Button btnCustomSet, ImageView ivClose,
            RadioButton rbCustomSet, RadioButton rbPreset1, RadioButton rbPreset2, RadioButton rbPreset3,
            SeekBar sbHighFreq, SeekBar sbLowFreq) {
        this.root = root;
        this.btnCustomSet = btnCustomSet;
        this.ivClose = ivClose;
        this.rbCustomSet = rbCustomSet;
        this.rbPreset1 = rbPreset1;
        this.rbPreset2 = rbPreset2;
        this.rbPreset3 = rbPreset3;
        this.sbHighFreq = sbHighFreq;
        this.sbLowFreq = sbLowFreq;
    }
}
