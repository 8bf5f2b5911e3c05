package com.evnovio.recorder.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.b0_2;

import app.clicks.ActionClickListener;
import providers.ModelProvider;
import app.viewmodel.StatusViewModel;

import com.google.android.material.datepicker.l_2;

import app.versioning.d_2;

public final class HeadphonesOrNoFragment extends b0_2 {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public final View B(LayoutInflater inflater, ViewGroup container) {
        d_2.h(inflater, "inflater");
        // The view is not attached to container here, because attachToRoot is false.
        return inflater.inflate(com.mymedia.recorder.R.layout.fragment_headphones_or_no, container, false);
    }

    @Override
    public final void N(View view) {
        d_2.h(view, "view");

        // Obtained through R(), like the StatusViewModel in CustomizationFragment, rather than
        // through this fragment. The continue listener receives both it and this fragment.
        StatusViewModel sharedViewModel = (StatusViewModel) new ModelProvider(R()).get(StatusViewModel.class);

        ((ImageButton) view.findViewById(com.mymedia.recorder.R.id.img_btn_close)).setOnClickListener(new l_2(this, 8));
        ((Button) view.findViewById(com.mymedia.recorder.R.id.btn_continue)).setOnClickListener(new ActionClickListener(sharedViewModel, 3, this));
    }
}
