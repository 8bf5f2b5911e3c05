/*
 * Shows a list of built-in microphones. The screen gets a view model from this fragment's own
 * scope and hands it to a device adapter. It wires a back button and keeps the adapter in step
 * with the view model's device list. onCreateView must inflate the layout first, because
 * onViewCreated looks up both the back button and the list in it.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.DispatchFunction;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.records.DeviceAdapter;
import app.navigation.MultiActionLambda;
import observers.ObserverLambda;
import androidx.lifecycle.ViewModelProvider;
import app.viewmodel.AudioDeviceListViewModel;

import com.google.android.material.datepicker.DispatchClickListener;

import g7.d_2;

public final class BuiltInMicsFragment extends Fragment {

    public static final int DEFAULT_POSITION = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        d_2.h(inflater, "inflater");
        return inflater.inflate(com.mymedia.recorder.R.layout.fragment_built_in_mics, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        d_2.h(view, "view");
        // This fragment passes itself to ViewModelProvider, whereas the other screens here pass the activity.
        AudioDeviceListViewModel viewModel = new ViewModelProvider(this).get(AudioDeviceListViewModel.class);

        // The adapter gets a callback object that holds the view model, so the list items have a
        // route back to the view model.
        DeviceAdapter deviceAdapter = new DeviceAdapter(new DispatchFunction(viewModel, 3));

        // The back button's listener receives this fragment rather than the view model.
        view.findViewById(com.mymedia.recorder.R.id.iv_built_in_mics_back).setOnClickListener(new DispatchClickListener(this, 7));
        ((RecyclerView) view.findViewById(com.mymedia.recorder.R.id.rv_built_in_mics)).setAdapter(deviceAdapter);
        LiveData deviceList = viewModel.devices;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Both the view model and the adapter go into one handler, and the observer below feeds
        // every emitted device list through it.
        MultiActionLambda checkListChange = new MultiActionLambda(viewModel, 3, deviceAdapter);
        // The observer is tied to the view's lifecycle, not the fragment's. It stops when the view
        // is destroyed, and a re-created view registers again without stacking observers.
        deviceList.observe(viewLifecycleOwner, new ObserverLambda(2, checkListChange));
    }

}
