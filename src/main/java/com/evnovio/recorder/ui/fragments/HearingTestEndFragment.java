package com.evnovio.recorder.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.b0_2;

import app.clicks.ActionClickListener;

import com.mymedia.recorder.R;

import f.c_2;

import app.versioning.d_2;

import app.viewmodel.HearingTestViewModel;

/**
 * Final screen of the hearing test. Its button's listener gets a HearingTestViewModel built the
 * same way as in HearingTestFragment.
 */
public final class HearingTestEndFragment extends b0_2 {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        d_2.h(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_hearing_test_end, viewGroup, false);
    }

    @Override
    public void N(View view) {
        // The layout must contain a Button with id btn_completed. findViewById returns null for a
        // missing id, and the next statement then throws NullPointerException.
        d_2.h(view, "view");
        ((Button) view.findViewById(R.id.btn_completed)).setOnClickListener(new ActionClickListener((HearingTestViewModel) new c_2(R()).l(HearingTestViewModel.class), 4, this));
    }
}
