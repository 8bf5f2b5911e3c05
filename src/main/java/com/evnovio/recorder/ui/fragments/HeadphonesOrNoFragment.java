/*
 * Shows a choice screen with a close button and a continue button. The continue action is given a
 * status view model shared through the activity, plus this fragment, so the choice can reach other
 * screens that use the same activity.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.clicks.ActionClickListener;
import app.viewmodel.StatusViewModel;

import com.google.android.material.datepicker.DispatchClickListener;

import g7.d_2;

public final class HeadphonesOrNoFragment extends Fragment {

    public static final int INITIAL_STATE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        d_2.h(inflater, "inflater");
        return inflater.inflate(com.mymedia.recorder.R.layout.fragment_headphones_or_no, container, false);
    }

    /**
     * The close view must be an ImageButton and the continue view a Button, or the casts in this
     * method throw. Both listeners are attached only after the layout from onCreateView exists.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        d_2.h(view, "view");

        // Obtained through the activity, like the StatusViewModel in CustomizationFragment, rather than
        // through this fragment. The continue listener receives both it and this fragment.
        StatusViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(StatusViewModel.class);

        ((ImageButton) view.findViewById(com.mymedia.recorder.R.id.img_btn_close)).setOnClickListener(new DispatchClickListener(this, 8));
        ((Button) view.findViewById(com.mymedia.recorder.R.id.btn_continue)).setOnClickListener(new ActionClickListener(sharedViewModel, 3, this));
    }
}
