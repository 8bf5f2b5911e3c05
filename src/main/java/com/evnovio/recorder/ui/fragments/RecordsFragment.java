package com.evnovio.recorder.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j1_2;
import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.l_2;

import com.mymedia.recorder.R;

import lifecycle.ViewModelProvider;

import records.RecordsListener;
import app.records.RecordsAdapter;

import app.recorder.listeners.ProgressAndListObserver;

import app.viewmodel.PlayerViewModel;

import app.navigation.MultiActionLambda;

import observers.FunctionObserver;

public final class RecordsFragment extends Fragment implements RecordsListener {

	public static final int INITIAL_STATE = 0;
	public PlayerViewModel recordsViewModel;

	@Override
	public View B(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_records, container, false);
	}

	@Override
	public void N(View view) {
		// Keyed on this fragment itself, unlike the activity-keyed view models used by the other
		// screens.
		this.recordsViewModel = (PlayerViewModel) new ViewModelProvider(this).get(PlayerViewModel.class);

		// One adapter instance receives all three LiveData streams below.
		RecordsAdapter adapter = new RecordsAdapter(this);
		((RecyclerView) view.findViewById(R.id.rv_records)).setAdapter(adapter);
		PlayerViewModel playerViewModel = this.recordsViewModel;
		a0_2 mutableLiveData = playerViewModel.allRecords;
		j1_2 viewLifecycleOwner = s();
		// Selector 0 handles the full record list; the same class with selector 1 handles
		// recordsData.
		ProgressAndListObserver recordsListHandler = new ProgressAndListObserver(adapter, INITIAL_STATE);
		mutableLiveData.e(viewLifecycleOwner, new FunctionObserver(9, recordsListHandler));

		PlayerViewModel playerViewModel2 = this.recordsViewModel;
		a0_2 mutableLiveData2 = playerViewModel2.playbackStateView;
		j1_2 viewLifecycleOwner2 = s();
		// Playback state updates go to the adapter and also get this fragment.
		MultiActionLambda playbackHandler = new MultiActionLambda(adapter, 6, this);
		mutableLiveData2.e(viewLifecycleOwner2, new FunctionObserver(9, playbackHandler));

		PlayerViewModel playerViewModel3 = this.recordsViewModel;
		a0_2 mutableLiveData3 = playerViewModel3.recordsData;
		j1_2 viewLifecycleOwner3 = s();
		ProgressAndListObserver recordsChangeHandler = new ProgressAndListObserver(adapter, 1);
		mutableLiveData3.e(viewLifecycleOwner3, new FunctionObserver(9, recordsChangeHandler));

		((ImageView) view.findViewById(R.id.iv_records_back)).setOnClickListener(new l_2(this, 11));
	}
}
