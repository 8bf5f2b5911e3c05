package com.evnovio.recorder.ui.fragments;

import androidx.navigation.fragment.NavHostFragment;
import observers.FunctionObserver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.FragmentWifiReceiverPrepareBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.ScreenBackCallback;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mymedia.recorder.R;

import androidx.lifecycle.ViewModelProvider;


import util.ViewLookup;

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
	public FragmentWifiReceiverPrepareBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wifi_receiver_prepare, container, false);
		// i always holds the id about to be looked up, so when a lookup returns null the thrown
		// message names that first missing view.
		int i = R.id.btn_become_transmitter;
		Button button = (Button) ViewLookup.findChildView(view, R.id.btn_become_transmitter);
		if (button != null) {
			i = R.id.btn_invite_transmitter;
			Button button2 = (Button) ViewLookup.findChildView(view, R.id.btn_invite_transmitter);
			if (button2 != null) {
				i = R.id.iv_built_in_mics_back;
				ImageView imageView = (ImageView) ViewLookup.findChildView(view, R.id.iv_built_in_mics_back);
				if (imageView != null) {
					i = R.id.layout_no_transmitters;
					ConstraintLayout constraintLayout = (ConstraintLayout) ViewLookup.findChildView(view, R.id.layout_no_transmitters);
					if (constraintLayout != null) {
						i = R.id.rv_wifi_name;
						RecyclerView recyclerView = (RecyclerView) ViewLookup.findChildView(view, R.id.rv_wifi_name);
						if (recyclerView != null) {
							i = R.id.tv_no_transmitters;
							TextView textView = (TextView) ViewLookup.findChildView(view, R.id.tv_no_transmitters);
							if (textView != null) {
								i = R.id.tv_receivers_title;
								TextView textView2 = (TextView) ViewLookup.findChildView(view, R.id.tv_receivers_title);
								if (textView2 != null) {
									// Reached only when all seven children were found. The root is
									// cast to ConstraintLayout, so the layout root must be one.
									this.binding = new FragmentWifiReceiverPrepareBinding((ConstraintLayout) view, button, button2, imageView, constraintLayout, recyclerView, textView, textView2);
									ConstraintLayout constraintLayout2 = binding.root;
									return constraintLayout2;
								}
							}
						}
					}
				}
			}
		}
		// Only reached on the first null lookup; later views are never checked.
		String resourceName = view.getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		FragmentActivity activity = requireActivity();
		// Both view models are keyed on the FragmentActivity rather than on this fragment, so
		// their state is shared at that level.
		this.viewModel = (MicControlViewModel) new ViewModelProvider(activity).get(MicControlViewModel.class);
		FragmentActivity activity1 = requireActivity();
		this.viewModelWebRTC = (RtcRecorder) new ViewModelProvider(activity1).get(RtcRecorder.class);
		LiveData mutableLiveData = viewModel.clientsData;
		LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
		// Selector 0 wires this handler to clientsData; selector 1 below wires the same class to
		// statusData.
		ReceiverPrepareHandler clientsHandler = new ReceiverPrepareHandler(this, INITIAL_STATE);
		mutableLiveData.observe(viewLifecycleOwner, new FunctionObserver(7, clientsHandler));

		MicViewModel baseViewModel = this.viewModel;
		LiveData mutableLiveData2 = baseViewModel.statusData;
		LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
		ReceiverPrepareHandler stateHandler = new ReceiverPrepareHandler(this, 1);
		mutableLiveData2.observe(viewLifecycleOwner2, new FunctionObserver(7, stateHandler));

		FragmentWifiReceiverPrepareBinding binding1 = this.binding;
		binding1.ivBuiltInMicsBack.setOnClickListener(new ReceiverClickListener(this, INITIAL_STATE));

		FragmentWifiReceiverPrepareBinding binding2 = this.binding;
		binding2.rvWifiName.addItemDecoration(new DividerItemDecoration(requireContext(), 1));

		FragmentWifiReceiverPrepareBinding binding3 = this.binding;
		requireContext(); // return value unused
		binding3.rvWifiName.setLayoutManager(new LinearLayoutManager(requireContext()));
		FragmentWifiReceiverPrepareBinding binding4 = this.binding;

		binding4.btnInviteTransmitter.setOnClickListener(new ReceiverClickListener(this, 1));
		FragmentWifiReceiverPrepareBinding binding5 = this.binding;
		binding5.btnBecomeTransmitter.setOnClickListener(new ReceiverClickListener(this, 2));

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
		NavHostFragment.findNavController(this).navigateUp();
	}

	/**
	 * State 0 shows the no-transmitters layout and hides the list; state 1 does the reverse; any
	 * other value leaves visibility unchanged. 4 is View.INVISIBLE, so the hidden view still takes
	 * up layout space.
	 */
	public final void showState(int state) {
		if (state != 0) {
			if (state != 1) {
				return;
			}
			FragmentWifiReceiverPrepareBinding receiverPrepareBinding = this.binding;
			receiverPrepareBinding.layoutNoTransmitters.setVisibility(4);
			FragmentWifiReceiverPrepareBinding receiverPrepareBinding2 = this.binding;
			receiverPrepareBinding2.rvWifiName.setVisibility(0);
			return;
		}
		FragmentWifiReceiverPrepareBinding receiverPrepareBinding3 = this.binding;
		receiverPrepareBinding3.layoutNoTransmitters.setVisibility(0);
		FragmentWifiReceiverPrepareBinding receiverPrepareBinding4 = this.binding;
		receiverPrepareBinding4.rvWifiName.setVisibility(4);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ScreenBackCallback callback = new ScreenBackCallback(3, this);
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}
}
