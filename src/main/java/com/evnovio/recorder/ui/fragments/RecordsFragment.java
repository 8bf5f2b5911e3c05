/*
 * Lists records in a RecyclerView driven by a fragment-scoped PlayerViewModel. A single
 * RecordsAdapter, which receives the fragment as its IRecordsFragmentAction, is fed by observers
 * on three LiveData fields: allRecords, playbackStateView and recordsData. All wiring happens in
 * onViewCreated, after the layout is inflated, and the back image gets a DispatchClickListener.
 */
package com.evnovio.recorder.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DispatchClickListener;

import com.mymedia.recorder.R;

import app.records.IRecordsFragmentAction;
import app.records.RecordsAdapter;

import app.recorder.listeners.ProgressAndListObserver;

import app.viewmodel.PlayerViewModel;

import app.navigation.MultiActionLambda;

import observers.FunctionObserver;

public final class RecordsFragment extends Fragment implements IRecordsFragmentAction {

	public static final int INITIAL_STATE = 0;
	public PlayerViewModel recordsViewModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_records, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// ViewModelProvider(this) scopes the view model to the fragment, so it is not shared with
		// the activity's other fragments and survives only as long as this fragment.
		this.recordsViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);

		RecordsAdapter adapter = new RecordsAdapter(this);
		((RecyclerView) view.findViewById(R.id.rv_records)).setAdapter(adapter);
		PlayerViewModel playerViewModel = this.recordsViewModel;
		LiveData allRecords = playerViewModel.allRecords;
		LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
		// allRecords and recordsData both reach the same adapter through ProgressAndListObserver,
		// told apart by selector 0 and 1.
		ProgressAndListObserver recordsListHandler = new ProgressAndListObserver(adapter, INITIAL_STATE);
		// Each observer uses the view lifecycle owner, so all three stop with the view and are
		// added again when a new view is created.
		allRecords.observe(viewLifecycleOwner, new FunctionObserver(9, recordsListHandler));

		PlayerViewModel playerViewModel2 = this.recordsViewModel;
		LiveData playbackState = playerViewModel2.playbackStateView;
		LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
		// The playback state uses MultiActionLambda with selector 6, which receives both the
		// adapter and the fragment.
		MultiActionLambda playbackHandler = new MultiActionLambda(adapter, 6, this);
		playbackState.observe(viewLifecycleOwner2, new FunctionObserver(9, playbackHandler));

		PlayerViewModel playerViewModel3 = this.recordsViewModel;
		LiveData recordsData = playerViewModel3.recordsData;
		LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
		ProgressAndListObserver recordsChangeHandler = new ProgressAndListObserver(adapter, 1);
		recordsData.observe(viewLifecycleOwner3, new FunctionObserver(9, recordsChangeHandler));

		((ImageView) view.findViewById(R.id.iv_records_back)).setOnClickListener(new DispatchClickListener(this, 11));
	}
}
