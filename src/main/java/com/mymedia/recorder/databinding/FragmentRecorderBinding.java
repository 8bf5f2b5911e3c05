/*
 * Holds one final reference to each view of the recorder screen, all set once by the constructor,
 * so callers read views as fields.
 */
package com.mymedia.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnovio.recorder.ui.customviews.CentralElement;

/**
 * The views of fragment_recorder, looked up by RecorderFragment.onCreateView.
 */
public final class FragmentRecorderBinding {
    public final ConstraintLayout root;
    /**
     * A view of the app's own CentralElement type; its methods are reached directly, with no cast.
     */
    public final CentralElement centralElement;
    public final ImageView ivCustomization;
    public final ImageView ivNoiseSuppress;
    public final ImageView ivStartRecord;
    /**
     * Typed only as View, so any method of a subclass needs a cast.
     */
    public final View layoutReview;
    public final TextView textView;
    public final TextView tvCustomize;
    public final TextView tvNoiseSuppress;
    public final TextView tvPutPhoneClose;
    public final TextView tvStartEndReproduction;
    public final TextView tvStartRecord;

    /**
     * Arguments are stored in parameter order with no checks. A null stays null until that view is
     * used. Two TextViews passed in swapped order would compile but bind the wrong view.
     */
    public FragmentRecorderBinding(ConstraintLayout root, CentralElement centralElement, ImageView ivCustomization,
            ImageView ivNoiseSuppress, ImageView ivStartRecord, View layoutReview, TextView textView,
            TextView tvCustomize, TextView tvNoiseSuppress, TextView tvPutPhoneClose,
            TextView tvStartEndReproduction, TextView tvStartRecord) {
        this.root = root;
        this.centralElement = centralElement;
        this.ivCustomization = ivCustomization;
        this.ivNoiseSuppress = ivNoiseSuppress;
        this.ivStartRecord = ivStartRecord;
        this.layoutReview = layoutReview;
        this.textView = textView;
        this.tvCustomize = tvCustomize;
        this.tvNoiseSuppress = tvNoiseSuppress;
        this.tvPutPhoneClose = tvPutPhoneClose;
        this.tvStartEndReproduction = tvStartEndReproduction;
        this.tvStartRecord = tvStartRecord;
    }
}
