package com.evnovio.recorder.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.b0_2;

import com.mymedia.recorder.R;

import app.versioning.d_2;

import app.recorder.listeners.HearingTestInstructionClickListener;

public final class HearingTestNoHeadphonesInstructionFragment extends b0_2 {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        d_2.h(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_hearing_test_no_headphones_instruction, viewGroup, false);
    }

    @Override
    public void N(View view) {
        // The layout must contain img_btn_close and btn_start_test. A missing id gives null, and
        // the listener call then throws NullPointerException. Argument 0 goes to the close button,
        // 1 to the start button.
        d_2.h(view, "view");
        ((ImageButton) view.findViewById(R.id.img_btn_close)).setOnClickListener(new HearingTestInstructionClickListener(this, 0));
        ((Button) view.findViewById(R.id.btn_start_test)).setOnClickListener(new HearingTestInstructionClickListener(this, 1));
    }
}
