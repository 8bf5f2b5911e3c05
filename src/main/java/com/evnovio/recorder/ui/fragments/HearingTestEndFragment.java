/*
 * Inflates the closing screen of the hearing test and gives its completion button an
 * ActionClickListener built from the activity-scoped HearingTestViewModel, the code 4 and this
 * fragment.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.clicks.ActionClickListener;

import com.mymedia.recorder.R;

import g7.d_2;

import app.viewmodel.HearingTestViewModel;

public final class HearingTestEndFragment extends Fragment {
    public static final int INITIAL_STATE = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d_2.h(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_hearing_test_end, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // btn_completed is used without a null check, so the layout must contain it. The view
        // model here is the same instance HearingTestFragment uses, because both ask the
        // activity's ViewModelProvider.
        d_2.h(view, "view");
        ((Button) view.findViewById(R.id.btn_completed)).setOnClickListener(new ActionClickListener(new ViewModelProvider(requireActivity()).get(HearingTestViewModel.class), 4, this));
    }
}
