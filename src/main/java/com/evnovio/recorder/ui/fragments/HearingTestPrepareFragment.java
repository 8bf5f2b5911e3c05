/*
 * Prepares the user for the hearing test by showing the prepare layout and reacting to three
 * RecorderViewModel states. B inflates fragment_hearing_test_prepare, confirms eight required
 * children in a fixed order and stores them with the root in binding, or throws
 * NullPointerException naming the first absent id. N obtains a RecorderViewModel, registers
 * HearingTestPrepareObserver instances 0 to 2 on its headsetConnected, micReady and combinedState
 * fields, and gives the start button a DispatchClickListener. D sets a0 and drops binding. N
 * dereferences binding, so B must have run before N, and D must not have run in between.
 */
package com.evnovio.recorder.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.b0_2;

import bindings.FragmentHearingTestPrepareBinding;

import com.google.android.material.datepicker.DispatchClickListener;
import com.mymedia.recorder.R;

import f.c_2;

import g7.d_2;

import app.recorder.listeners.HearingTestPrepareObserver;

import observers.ObserverWrapper;

import app.viewmodel.RecorderViewModel;

public final class HearingTestPrepareFragment extends b0_2 {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set only in B and cleared in D. N reads it directly, so a null value there ends in an
     * exception.
     */
    public FragmentHearingTestPrepareBinding binding;

    @Override
    public void D() {
        this.a0 = true;
        // Clearing binding releases the inflated views held by this fragment. A later N needs a
        // new B first.
        this.binding = null;
    }

    @Override
    public View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        d_2.h(layoutInflater, "inflater");
        // attachToRoot is false, so the returned view is not added to viewGroup here.
        View view = layoutInflater.inflate(R.layout.fragment_hearing_test_prepare, viewGroup, false);
        // id of the required child that is checked next; reported if it is missing
        int missingId = R.id.btn_start_testing;
        // The checks stop at the first null, and missingId then holds that child's id. Only the
        // earliest missing child in this order is reported.
        Button btnStartTesting = view.findViewById(R.id.btn_start_testing);
        if (btnStartTesting != null) {
            missingId = R.id.iv_keep_quiet;
            ImageView ivKeepQuiet = view.findViewById(R.id.iv_keep_quiet);
            if (ivKeepQuiet != null) {
                missingId = R.id.iv_plug_in_headphones;
                ImageView ivPlugInHeadphones = view.findViewById(R.id.iv_plug_in_headphones);
                if (ivPlugInHeadphones != null) {
                    missingId = R.id.iv_set_device_volume;
                    ImageView ivSetDeviceVolume = view.findViewById(R.id.iv_set_device_volume);
                    if (ivSetDeviceVolume != null) {
                        missingId = R.id.tv_keep_quiet;
                        TextView tvKeepQuiet = view.findViewById(R.id.tv_keep_quiet);
                        if (tvKeepQuiet != null) {
                            missingId = R.id.tv_plug_in_headphones;
                            TextView tvPlugInHeadphones = view.findViewById(R.id.tv_plug_in_headphones);
                            if (tvPlugInHeadphones != null) {
                                missingId = R.id.tv_set_device_volume;
                                TextView tvSetDeviceVolume = view.findViewById(R.id.tv_set_device_volume);
                                if (tvSetDeviceVolume != null) {
                                    missingId = R.id.tv_start_hearing_test;
                                    TextView tvStartHearingTest = view.findViewById(R.id.tv_start_hearing_test);
                                    if (tvStartHearingTest != null) {
                                        // The root must be a ConstraintLayout, or this cast throws
                                        // ClassCastException after every child was found.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        this.binding = new FragmentHearingTestPrepareBinding(root, btnStartTesting,
                                                ivKeepQuiet, ivPlugInHeadphones, ivSetDeviceVolume, tvKeepQuiet,
                                                tvPlugInHeadphones, tvSetDeviceVolume, tvStartHearingTest);
                                        d_2.g(root, "binding.root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check failed; getResourceName turns missingId into a readable
        // package:type/name string for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void N(View view) {
        d_2.h(view, "view");
        RecorderViewModel recorderViewModel = (RecorderViewModel) new c_2(this).l(RecorderViewModel.class);
        // The three registrations use the same pattern and differ only in the source field and the
        // observer index 0, 1 or 2. Each observer is wrapped in ObserverWrapper with code 5.
        recorderViewModel.headsetConnected.e(s(), new ObserverWrapper(5, new HearingTestPrepareObserver(this, 0)));
        recorderViewModel.micReady.e(s(), new ObserverWrapper(5, new HearingTestPrepareObserver(this, 1)));
        recorderViewModel.combinedState.e(s(), new ObserverWrapper(5, new HearingTestPrepareObserver(this, 2)));

        // Read after the observers are registered. If binding is null at this point, the
        // dereference of btnStartTesting throws, with the observers already in place.
        FragmentHearingTestPrepareBinding binding2 = this.binding;
        d_2.e(binding2);
        ((Button) binding2.btnStartTesting).setOnClickListener(new DispatchClickListener(this, 9));
    }
}
