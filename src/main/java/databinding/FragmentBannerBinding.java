/*
 * Holds final references to the banner screen's views, assigned once by the constructor. There are
 * eighteen in all: four ConstraintLayouts, one Button, three ImageViews, one ProgressBar and nine
 * TextViews.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The views of fragment_banner that the banner screen uses; BannerFragment looks them up. */
public final class FragmentBannerBinding {
    public final ConstraintLayout root;
    public final Button btnContinue;
    /**
     * Like root, these option containers are ConstraintLayouts rather than plain Views.
     */
    public final ConstraintLayout clContinueFree;
    public final ImageView iv3MonthsCheck;
    public final ImageView ivClose;
    public final ImageView ivMonthCheck;
    public final ConstraintLayout layout3Months;
    public final ConstraintLayout layoutMonth;
    /**
     * The one ProgressBar here.
     */
    public final ProgressBar pbPurchasing;
    public final TextView tv3Months;
    public final TextView tvFree;
    public final TextView tvMonth;
    public final TextView tvPrivacyPolicy;
    public final TextView tvRestore;
    public final TextView tvSave;
    public final TextView tvTermsOfUse;
    public final TextView tvUnavailable3Months;
    public final TextView tvUnavailableMonth;

    /**
     * With nine TextViews and four ConstraintLayouts among the parameters, many arguments share a
     * type. Two of them passed in swapped order would compile but bind each field to the other's
     * view, so the argument order must follow the parameter list exactly. No argument is checked,
     * so a null is kept and fails only when its view is used.
     */
    public FragmentBannerBinding(ConstraintLayout root, Button btnContinue, ConstraintLayout clContinueFree,
            ImageView iv3MonthsCheck, ImageView ivClose, ImageView ivMonthCheck, ConstraintLayout layout3Months,
            ConstraintLayout layoutMonth, ProgressBar pbPurchasing, TextView tv3Months, TextView tvFree,
            TextView tvMonth, TextView tvPrivacyPolicy, TextView tvRestore, TextView tvSave, TextView tvTermsOfUse,
            TextView tvUnavailable3Months, TextView tvUnavailableMonth) {
        this.root = root;
        this.btnContinue = btnContinue;
        this.clContinueFree = clContinueFree;
        this.iv3MonthsCheck = iv3MonthsCheck;
        this.ivClose = ivClose;
        this.ivMonthCheck = ivMonthCheck;
        this.layout3Months = layout3Months;
        this.layoutMonth = layoutMonth;
        this.pbPurchasing = pbPurchasing;
        this.tv3Months = tv3Months;
        this.tvFree = tvFree;
        this.tvMonth = tvMonth;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRestore = tvRestore;
        this.tvSave = tvSave;
        this.tvTermsOfUse = tvTermsOfUse;
        this.tvUnavailable3Months = tvUnavailable3Months;
        this.tvUnavailableMonth = tvUnavailableMonth;
    }
}
