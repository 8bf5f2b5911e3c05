/*
 * Holds final references to the hearing test screen's views: the root layout, two buttons, three
 * image views and eight progress bars numbered 1 to 8. The constructor stores each one exactly as
 * it is passed, so this class does no lookup or null check of its own.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of fragment_hearing_test that HearingTestFragment and its listeners use. */
public final class FragmentHearingTestBinding {
    public final ConstraintLayout rootView;
    public final Button btnNext;
    public final Button btnStart;
    public final ImageView ivAnimationLeft;
    public final ImageView ivAnimationRight;
    public final ImageView ivHearingTestBack;
    /**
     * The eight bars are separate fields rather than an array, so any code that handles all of
     * them has to name each field.
     */
    public final ProgressBar pbTestHearing1;
    public final ProgressBar pbTestHearing2;
    public final ProgressBar pbTestHearing3;
    public final ProgressBar pbTestHearing4;
    public final ProgressBar pbTestHearing5;
    public final ProgressBar pbTestHearing6;
    public final ProgressBar pbTestHearing7;
    public final ProgressBar pbTestHearing8;

    /**
     * Many parameters share a type: both buttons, all three image views and all eight bars.
     * Because of this, swapping two arguments at the call site still compiles, and the wrong view
     * is simply bound to the field.
     */
    public FragmentHearingTestBinding(ConstraintLayout rootView, Button btnNext, Button btnStart,
            ImageView ivAnimationLeft, ImageView ivAnimationRight, ImageView ivHearingTestBack,
            ProgressBar pbTestHearing1, ProgressBar pbTestHearing2, ProgressBar pbTestHearing3,
            ProgressBar pbTestHearing4, ProgressBar pbTestHearing5, ProgressBar pbTestHearing6,
            ProgressBar pbTestHearing7, ProgressBar pbTestHearing8) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.btnStart = btnStart;
        this.ivAnimationLeft = ivAnimationLeft;
        this.ivAnimationRight = ivAnimationRight;
        this.ivHearingTestBack = ivHearingTestBack;
        this.pbTestHearing1 = pbTestHearing1;
        this.pbTestHearing2 = pbTestHearing2;
        this.pbTestHearing3 = pbTestHearing3;
        this.pbTestHearing4 = pbTestHearing4;
        this.pbTestHearing5 = pbTestHearing5;
        this.pbTestHearing6 = pbTestHearing6;
        this.pbTestHearing7 = pbTestHearing7;
        this.pbTestHearing8 = pbTestHearing8;
    }
}
