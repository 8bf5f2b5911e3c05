/*
 * Shows either a list of discovered transmitters or a no-transmitters layout while discovery runs
 * on two view models. onCreateView checks each required view and packs them into a
 * FragmentWifiReceiverPrepareBinding, and onViewCreated reads that binding, so it depends on
 * onCreateView having returned normally. onViewCreated gets two activity-scoped view models,
 * observes MicControlViewModel's clientsData and statusData through ReceiverPrepareHandler
 * instances, wires three click listeners, shows state 0 and starts discovery on both view models.
 * stopAndNavigateBack stops both sessions and leaves the screen, and onAttach registers a
 * back-press callback.
 */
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

	/**
	 * Used as the selector for the first handler and the first click listener; the other handler
	 * and listeners get 1 and 2.
	 */
	public static final int INITIAL_STATE = 0;
	public MicControlViewModel viewModel;
	public RtcRecorder viewModelWebRTC;
	public FragmentWifiReceiverPrepareBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wifi_receiver_prepare, container, false);
		// missingId always holds the id about to be looked up, so when a lookup returns null the thrown
		// message names that first missing view.
		int missingId = R.id.btn_become_transmitter;
		Button btnBecomeTransmitter = (Button) ViewLookup.findChildView(view, R.id.btn_become_transmitter);
		if (btnBecomeTransmitter != null) {
			missingId = R.id.btn_invite_transmitter;
			Button btnInviteTransmitter = (Button) ViewLookup.findChildView(view, R.id.btn_invite_transmitter);
			if (btnInviteTransmitter != null) {
				missingId = R.id.iv_built_in_mics_back;
				ImageView ivBuiltInMicsBack = (ImageView) ViewLookup.findChildView(view, R.id.iv_built_in_mics_back);
				if (ivBuiltInMicsBack != null) {
					missingId = R.id.layout_no_transmitters;
					ConstraintLayout layoutNoTransmitters = (ConstraintLayout) ViewLookup.findChildView(view, R.id.layout_no_transmitters);
					if (layoutNoTransmitters != null) {
						missingId = R.id.rv_wifi_name;
						RecyclerView rvWifiName = (RecyclerView) ViewLookup.findChildView(view, R.id.rv_wifi_name);
						if (rvWifiName != null) {
							missingId = R.id.tv_no_transmitters;
							TextView tvNoTransmitters = (TextView) ViewLookup.findChildView(view, R.id.tv_no_transmitters);
							if (tvNoTransmitters != null) {
								missingId = R.id.tv_receivers_title;
								TextView tvReceiversTitle = (TextView) ViewLookup.findChildView(view, R.id.tv_receivers_title);
								if (tvReceiversTitle != null) {
									// Reached only when all seven lookups returned non-null; the
									// inflated root is cast to ConstraintLayout, so the layout's
									// root element must be one.
									this.binding = new FragmentWifiReceiverPrepareBinding((ConstraintLayout) view, btnBecomeTransmitter, btnInviteTransmitter, ivBuiltInMicsBack, layoutNoTransmitters, rvWifiName, tvNoTransmitters, tvReceiversTitle);
									ConstraintLayout root = binding.root;
									return root;
								}
							}
						}
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		FragmentActivity activity = requireActivity();
		// Both view models come from the activity's ViewModelProvider, so they are shared with
		// other fragments of the same activity and outlive this fragment's view.
		this.viewModel = new ViewModelProvider(activity).get(MicControlViewModel.class);
		FragmentActivity activity1 = requireActivity();
		this.viewModelWebRTC = new ViewModelProvider(activity1).get(RtcRecorder.class);
		LiveData clientsData = viewModel.clientsData;
		LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
		ReceiverPrepareHandler clientsHandler = new ReceiverPrepareHandler(this, INITIAL_STATE);
		// Observers are bound to the view lifecycle owner, so they stop when this view is
		// destroyed and are registered again for each new view; the clients handler gets selector
		// 0 and the status handler selector 1.
		clientsData.observe(viewLifecycleOwner, new FunctionObserver(7, clientsHandler));

		MicViewModel baseViewModel = this.viewModel;
		LiveData statusData = baseViewModel.statusData;
		LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
		ReceiverPrepareHandler stateHandler = new ReceiverPrepareHandler(this, 1);
		statusData.observe(viewLifecycleOwner2, new FunctionObserver(7, stateHandler));

		FragmentWifiReceiverPrepareBinding binding1 = this.binding;
		binding1.ivBuiltInMicsBack.setOnClickListener(new ReceiverClickListener(this, INITIAL_STATE));

		FragmentWifiReceiverPrepareBinding binding2 = this.binding;
		// Adds a vertical divider between rows of the list.
		binding2.rvWifiName.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

		FragmentWifiReceiverPrepareBinding binding3 = this.binding;
		requireContext(); // return value unused
		binding3.rvWifiName.setLayoutManager(new LinearLayoutManager(requireContext()));
		FragmentWifiReceiverPrepareBinding binding4 = this.binding;

		binding4.btnInviteTransmitter.setOnClickListener(new ReceiverClickListener(this, 1));
		FragmentWifiReceiverPrepareBinding binding5 = this.binding;
		binding5.btnBecomeTransmitter.setOnClickListener(new ReceiverClickListener(this, 2));

		// Starts in the empty state: the no-transmitters layout is visible and the list is
		// invisible until showState is called with 1.
		showState(0);
		MicControlViewModel micControlViewModel = this.viewModel;
		// Discovery starts on both view models each time the view is created, each with its own
		// DispatchCallback; the matching stopSession calls appear only in stopAndNavigateBack.
		micControlViewModel.startDiscovery(new DispatchCallback(23));
		RtcRecorder rtcRecorder = this.viewModelWebRTC;
		rtcRecorder.startDiscovery(new DispatchCallback(24));
	}

	/**
	 * Stops the MicControlViewModel session, then the RtcRecorder session, and only after both
	 * navigates up through this fragment's NavController.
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
	 * other value leaves visibility unchanged. The hidden view is INVISIBLE, so it still takes
	 * up layout space.
	 */
	public final void showState(int state) {
		if (state != 0) {
			if (state != 1) {
				return;
			}
			FragmentWifiReceiverPrepareBinding receiverPrepareBinding = this.binding;
			receiverPrepareBinding.layoutNoTransmitters.setVisibility(View.INVISIBLE);
			FragmentWifiReceiverPrepareBinding receiverPrepareBinding2 = this.binding;
			receiverPrepareBinding2.rvWifiName.setVisibility(View.VISIBLE);
			return;
		}
		FragmentWifiReceiverPrepareBinding receiverPrepareBinding3 = this.binding;
		receiverPrepareBinding3.layoutNoTransmitters.setVisibility(View.VISIBLE);
		FragmentWifiReceiverPrepareBinding receiverPrepareBinding4 = this.binding;
		receiverPrepareBinding4.rvWifiName.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Passing this fragment as the owner ties the callback to the fragment's lifecycle, so the
		// dispatcher drops it when the fragment is destroyed; ScreenBackCallback receives selector
		// 3 and the fragment.
		ScreenBackCallback callback = new ScreenBackCallback(3, this);
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}
}
