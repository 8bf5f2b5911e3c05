package com.evnovio.recorder.ui.fragments;

import observers.FunctionObserver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.d_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.l0_2;
import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mymedia.recorder.R;

import androidx.lifecycle.ViewModelProvider;


import util.TypefaceListener;

import app.recorder.listeners.RecorderPermissionFragment;
import app.recorder.listeners.ReceiverPrepareHandler;
import listeners.ReceiverClickListener;

import app.media.internal.DispatchCallback;

import app.mideren.MicViewModel;
import app.mideren.MicControlViewModel;
import app.mideren.RtcRecorder;

public final class ReceiverPrepareFragment extends RecorderPermissionFragment {

	public static final int INITIAL_STATE = 0;
	public MicControlViewModel viewModel;
	public RtcRecorder viewModelWebRTC;
	public d_2 binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wifi_receiver_prepare, container, false);
		// missingId always holds the id about to be looked up, so when a lookup returns null the thrown
		// message names that first missing view.
		int missingId = R.id.btn_become_transmitter;
		Button btnBecomeTransmitter = (Button) TypefaceListener.findChildView(view, R.id.btn_become_transmitter);
		if (btnBecomeTransmitter != null) {
			missingId = R.id.btn_invite_transmitter;
			Button btnInviteTransmitter = (Button) TypefaceListener.findChildView(view, R.id.btn_invite_transmitter);
			if (btnInviteTransmitter != null) {
				missingId = R.id.iv_built_in_mics_back;
				ImageView ivBuiltInMicsBack = (ImageView) TypefaceListener.findChildView(view, R.id.iv_built_in_mics_back);
				if (ivBuiltInMicsBack != null) {
					missingId = R.id.layout_no_transmitters;
					ConstraintLayout layoutNoTransmitters = (ConstraintLayout) TypefaceListener.findChildView(view, R.id.layout_no_transmitters);
					if (layoutNoTransmitters != null) {
						missingId = R.id.rv_wifi_name;
						RecyclerView rvWifiName = (RecyclerView) TypefaceListener.findChildView(view, R.id.rv_wifi_name);
						if (rvWifiName != null) {
							missingId = R.id.tv_no_transmitters;
							TextView tvNoTransmitters = (TextView) TypefaceListener.findChildView(view, R.id.tv_no_transmitters);
							if (tvNoTransmitters != null) {
								missingId = R.id.tv_receivers_title;
								TextView tvReceiversTitle = (TextView) TypefaceListener.findChildView(view, R.id.tv_receivers_title);
								if (tvReceiversTitle != null) {
									// Reached only when all seven children were found. The root is
									// cast to ConstraintLayout, so the layout root must be one.
									this.binding = new d_2((ConstraintLayout) view, btnBecomeTransmitter, btnInviteTransmitter, ivBuiltInMicsBack, layoutNoTransmitters, rvWifiName, tvNoTransmitters, tvReceiversTitle);
									ConstraintLayout root = (ConstraintLayout) binding.a;
									return root;
								}
							}
						}
					}
				}
			}
		}
		// Only reached on the first null lookup; later views are never checked.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		FragmentActivity activity = requireActivity();
		// Both view models are keyed on the FragmentActivity rather than on this fragment, so
		// their state is shared at that level.
		this.viewModel = new ViewModelProvider(activity).get(MicControlViewModel.class);
		FragmentActivity activity1 = requireActivity();
		this.viewModelWebRTC = new ViewModelProvider(activity1).get(RtcRecorder.class);
		a0_2 clientsData = viewModel.clientsData;
		LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
		// Selector 0 wires this handler to clientsData; selector 1 below wires the same class to
		// statusData.
		ReceiverPrepareHandler clientsHandler = new ReceiverPrepareHandler(this, INITIAL_STATE);
		clientsData.e(viewLifecycleOwner, new FunctionObserver(7, clientsHandler));

		MicViewModel baseViewModel = this.viewModel;
		a0_2 statusData = baseViewModel.statusData;
		LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
		ReceiverPrepareHandler stateHandler = new ReceiverPrepareHandler(this, 1);
		statusData.e(viewLifecycleOwner2, new FunctionObserver(7, stateHandler));

		d_2 binding1 = this.binding;
		((ImageView) binding1.d).setOnClickListener(new ReceiverClickListener(this, INITIAL_STATE));

		d_2 binding2 = this.binding;
		((RecyclerView) binding2.f).addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

		d_2 binding3 = this.binding;
		requireContext(); // return value unused
		((RecyclerView) binding3.f).setLayoutManager(new LinearLayoutManager(requireContext()));
		d_2 binding4 = this.binding;

		((Button) binding4.c).setOnClickListener(new ReceiverClickListener(this, 1));
		d_2 binding5 = this.binding;
		((Button) binding5.b).setOnClickListener(new ReceiverClickListener(this, 2));

		// Start in state 0, with the empty layout shown and the list hidden, before either
		// discovery begins.
		showState(0);
		MicControlViewModel micControlViewModel = this.viewModel;
		// Discovery runs on both view models; stopAndNavigateBack stops a session on each of the
		// same two.
		micControlViewModel.startDiscovery(new DispatchCallback(23));
		RtcRecorder rtcRecorder = this.viewModelWebRTC;
		rtcRecorder.startDiscovery(new DispatchCallback(24));
	}

	/**
	 * Both sessions are stopped before navigating, so nothing keeps running once this screen is
	 * left.
	 */
	public final void stopAndNavigateBack() {
		MicControlViewModel micControlViewModel = this.viewModel;
		micControlViewModel.stopSession();
		RtcRecorder rtcRecorder = this.viewModelWebRTC;
		rtcRecorder.stopSession();
		TypefaceListener.findNavController(this).navigateUp();
	}

	/**
	 * State 0 shows the no-transmitters layout and hides the list; state 1 does the reverse; any
	 * other value leaves visibility unchanged. The hidden view is INVISIBLE, so it still takes
	 * up layout space.
	 */
	public final void showState(int state) {
		if (state != 0) {
			if (state != 1) {
				return;
			}
			d_2 receiverPrepareBinding = this.binding;
			((ConstraintLayout) receiverPrepareBinding.e).setVisibility(View.INVISIBLE);
			d_2 receiverPrepareBinding2 = this.binding;
			((RecyclerView) receiverPrepareBinding2.f).setVisibility(View.VISIBLE);
			return;
		}
		d_2 receiverPrepareBinding3 = this.binding;
		((ConstraintLayout) receiverPrepareBinding3.e).setVisibility(View.VISIBLE);
		d_2 receiverPrepareBinding4 = this.binding;
		((RecyclerView) receiverPrepareBinding4.f).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		l0_2 callback = new l0_2(3, this);
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}
}
