/*
 * Inflates the no-headphones instruction screen and gives its close image button and start-test
 * button each a HearingTestInstructionClickListener holding this fragment, with the index 0 for
 * close and 1 for start.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.mymedia.recorder.R;

import g7.d_2;

import app.recorder.listeners.HearingTestInstructionClickListener;

public final class HearingTestNoHeadphonesInstructionFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d_2.h(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_hearing_test_no_headphones_instruction, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both findViewById results are used without a null check, so the layout must contain
        // img_btn_close and btn_start_test.
        d_2.h(view, "view");
        ((ImageButton) view.findViewById(R.id.img_btn_close)).setOnClickListener(new HearingTestInstructionClickListener(this, 0));
        ((Button) view.findViewById(R.id.btn_start_test)).setOnClickListener(new HearingTestInstructionClickListener(this, 1));
    }
}
