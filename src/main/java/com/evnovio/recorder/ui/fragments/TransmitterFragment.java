/*
 * Drives a microphone transmission screen: it builds the view binding, then in onViewCreated gets
 * a MicEventViewModel shared with the host activity, makes connection parameters from an optional
 * "room" argument and initialises the view model's mic events with them. Click listeners and a
 * state observer are given this fragment, and applyTransmitState turns a numeric state into the
 * warning, a tone, a one-time dialog and the button, text and icon. The binding exists only
 * between onCreateView and onDestroyView, and the tone only from onViewCreated, so UI updates must
 * happen while the view is alive. stopTransmission undoes the init, posts STOPPED and navigates to
 * the recorder fragment.
 */
package com.evnovio.recorder.ui.fragments;

import actions.ConnectAction;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.fragment.app.ScreenBackCallback;
import androidx.lifecycle.LiveData;

import callbacks.ViewModelCallback;

import com.evnovio.App;
import com.evnovio.recorder.MainActivity;

import connection.ConnectionFactory;

import databinding.FragmentTransmitterBinding;

import app.clicks.DialogDismissListener;

import app.media.internal.DispatchCallback;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import g7.d_2;

import androidx.navigation.fragment.NavHostFragment;

import app.recorder.listeners.RecorderPermissionFragment;
import app.recorder.listeners.TransmitterClickListener;
import app.recorder.listeners.TransmitterStateObserver;

import app.mideren.MicStatus;

import observers.ObserverWrapper;

import app.callbacks.OutputSink;

import app.connection.ConnectionParameters;

import androidx.preference.PreferenceManager;

import app.viewmodel.MicEventViewModel;
import app.viewmodel.PurchaseViewModel;

public final class TransmitterFragment extends RecorderPermissionFragment {
    /**
     * Declared with the value 0, which applyTransmitState treats as an idle state.
     */
    public static final int initialValue = 0;
    /**
     * Set in onCreateView and cleared in onDestroyView; every UI update reads it, so it is only
     * usable while the view exists.
     */
    public FragmentTransmitterBinding binding;
    /**
     * Read and written by applyTransmitState to show the first-record dialog only once per
     * preferences store.
     */
    public final SharedPreferences preferences;
    public PurchaseViewModel fragmentViewModel;
    /**
     * The last state applied; it changes only for the values 0 to 3, so any other value leaves it
     * as it was.
     */
    public int transmitState;
    /**
     * Created in onViewCreated and released in onDestroy; applyTransmitState plays state 1's tone
     * on it.
     */
    public ToneGenerator tone;
    /**
     * Scoped to the activity in onViewCreated, so other fragments of the same activity get the
     * same instance.
     */
    public MicEventViewModel viewModel;

    public TransmitterFragment() {
        // Read at construction, so App.application must already be set before this fragment is
        // instantiated.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(App.application);
    }

    /**
     * Order matters: events are released before STOPPED is posted, and navigation comes last,
     * which requires the fragment to still be attached to a NavController.
     */
    public static final void stopTransmission(TransmitterFragment fragment) {
        MicEventViewModel micEventViewModel = fragment.viewModel;
        if (micEventViewModel == null) {
            d_2.U("viewModel");
            throw null;
        }
        Log.d("MicEventState", "deInit()");
        micEventViewModel.micEvents.release();
        micEventViewModel.postEvent(MicStatus.STOPPED);
        NavHostFragment.findNavController(fragment).navigate(com.mymedia.recorder.R.id.action_transmitter_fragment_to_recorder_fragment);
    }

    // States: 0 and 3 idle, 1 transmitting, 2 stopped.
    public final void applyTransmitState(int state) {
        boolean visible;
        MainActivity mainActivity = (MainActivity) getActivity();
        // Only state 1 shows the activity warning; every other value, including unknown ones,
        // hides it, and a missing activity skips this step.
        if (state == 1) {
            if (mainActivity != null) {
                visible = true;
                mainActivity.setWarningVisible(visible);
            }
        } else {
            if (mainActivity != null) {
                visible = false;
                mainActivity.setWarningVisible(visible);
            }
        }
        // States 0 and 3 reach the shared idle block at the end; a value such as 5 returns early
        // after hiding the warning and keeps the previous transmitState.
        if (state != 0) {
            if (state == 1) {
                ToneGenerator toneGenerator = this.tone;
                if (toneGenerator == null) {
                    d_2.U("tone");
                    throw null;
                }
                // A 150 ms pip marks the start of transmission.
                toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                SharedPreferences preferences = this.preferences;
                // The default of true makes the first-ever call show the dialog; the flag is then
                // stored as false, so later calls skip it.
                if (preferences.getBoolean("first record", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                    builder.setMessage(com.mymedia.recorder.R.string.title_for_service_dectaphone);
                    Dialog dialog = builder.setPositiveButton(com.mymedia.recorder.R.string.yes, new DialogDismissListener(12)).create();
                    d_2.g(dialog, "builder.setMessage(R.str\u2026                .create()");
                    dialog.show();
                    preferences.edit().putBoolean("first record", false).apply();
                }
                // The invite button is hidden while transmitting, and the text and icon switch to
                // the finish prompt.
                FragmentTransmitterBinding fragmentTransmitterBinding = this.binding;
                d_2.e(fragmentTransmitterBinding);
                ((Button) fragmentTransmitterBinding.btnInvite).setVisibility(View.INVISIBLE);
                FragmentTransmitterBinding fragmentTransmitterBinding2 = this.binding;
                d_2.e(fragmentTransmitterBinding2);
                ((TextView) fragmentTransmitterBinding2.tvStartTransmit).setText(com.mymedia.recorder.R.string.click_to_finish_transmission);
                FragmentTransmitterBinding fragmentTransmitterBinding3 = this.binding;
                d_2.e(fragmentTransmitterBinding3);
                ((ImageView) fragmentTransmitterBinding3.ivStartTransmit).setImageResource(com.mymedia.recorder.R.drawable.ic_volume_high_summary);
                this.transmitState = state;
                return;
            } else if (state == 2) {
                // Stopped looks like idle except that the invite button stays hidden.
                FragmentTransmitterBinding fragmentTransmitterBinding4 = this.binding;
                d_2.e(fragmentTransmitterBinding4);
                ((Button) fragmentTransmitterBinding4.btnInvite).setVisibility(View.INVISIBLE);
                FragmentTransmitterBinding fragmentTransmitterBinding5 = this.binding;
                d_2.e(fragmentTransmitterBinding5);
                ((TextView) fragmentTransmitterBinding5.tvStartTransmit).setText(com.mymedia.recorder.R.string.click_to_start_transmission);
                FragmentTransmitterBinding fragmentTransmitterBinding6 = this.binding;
                d_2.e(fragmentTransmitterBinding6);
                ((ImageView) fragmentTransmitterBinding6.ivStartTransmit).setImageResource(com.mymedia.recorder.R.drawable.ic_mic_16);
                this.transmitState = state;
                return;
            } else if (state != 3) {
                return;
            }
        }
        // Idle shows the invite button again and makes the text visible before resetting its
        // prompt and icon.
        FragmentTransmitterBinding fragmentTransmitterBinding7 = this.binding;
        d_2.e(fragmentTransmitterBinding7);
        ((Button) fragmentTransmitterBinding7.btnInvite).setVisibility(View.VISIBLE);
        FragmentTransmitterBinding fragmentTransmitterBinding8 = this.binding;
        d_2.e(fragmentTransmitterBinding8);
        ((TextView) fragmentTransmitterBinding8.tvStartTransmit).setVisibility(View.VISIBLE);
        ((TextView) fragmentTransmitterBinding8.tvStartTransmit).setText(com.mymedia.recorder.R.string.click_to_start_transmission);
        FragmentTransmitterBinding fragmentTransmitterBinding9 = this.binding;
        d_2.e(fragmentTransmitterBinding9);
        ((ImageView) fragmentTransmitterBinding9.ivStartTransmit).setImageResource(com.mymedia.recorder.R.drawable.ic_mic_16);
        this.transmitState = state;
    }

    @Override
    public final void onAttach(Context context) {
        d_2.h(context, "context");
        super.onAttach(context);
        // Registering with this fragment as lifecycle owner ties the back callback to the
        // fragment's lifecycle, so the dispatcher drops it once the fragment is destroyed.
        ScreenBackCallback onBackPressedCallback = new ScreenBackCallback(6, this);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d_2.h(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(com.mymedia.recorder.R.layout.fragment_transmitter, viewGroup, false);
        // missingId follows each lookup so the exception below names the first view that was not
        // found; if only iv_start_transmit is absent, the message names that id.
        int missingId = com.mymedia.recorder.R.id.btn_invite;
        Button btnInvite = view.findViewById(com.mymedia.recorder.R.id.btn_invite);
        if (btnInvite != null) {
            missingId = com.mymedia.recorder.R.id.iv_start_transmit;
            ImageView ivStartTransmit = view.findViewById(com.mymedia.recorder.R.id.iv_start_transmit);
            if (ivStartTransmit != null) {
                missingId = com.mymedia.recorder.R.id.tv_start_transmit;
                TextView tvStartTransmit = view.findViewById(com.mymedia.recorder.R.id.tv_start_transmit);
                if (tvStartTransmit != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws.
                    this.binding = new FragmentTransmitterBinding((ConstraintLayout) view, btnInvite, ivStartTransmit, tvStartTransmit);
                    ConstraintLayout root = (ConstraintLayout) this.binding.root;
                    d_2.g(root, "binding.root");
                    return root;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Marks the lifecycle callback as handled.
        super.onDestroy();
        // Needs the tone created in onViewCreated; if that never ran, this path throws instead of releasing.
        ToneGenerator toneGenerator = this.tone;
        if (toneGenerator == null) {
            d_2.U("tone");
            throw null;
        }
        toneGenerator.release();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, code that touches binding, such as applyTransmitState, finds it null.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        d_2.h(view, "view");
        // The activity-scoped view model outlives this fragment, which is why stopTransmission
        // must release its mic events explicitly.
        this.viewModel = new ViewModelProvider(requireActivity()).get(MicEventViewModel.class);
        this.fragmentViewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        // MAX_VOLUME is the top of ToneGenerator's 0–100 range.
        // A view made again replaces the tone of the view before, which is released first.
        if (this.tone != null) this.tone.release();
        this.tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        // Missing arguments, a missing "room" key and an empty string all lead to the default
        // parameters; only a non-empty room such as "abc" goes to forRoom.
        BaseBundle arguments = getArguments();
        String room;
        if (arguments != null) {
            room = arguments.getString("room");
        } else {
            room = null;
        }
        ConnectionParameters connectionParameters = (room == null || room.length() == 0) ? ConnectionFactory.createDefault() : ConnectionFactory.forRoom(room);
        MicEventViewModel micEventViewModel = this.viewModel;
        if (micEventViewModel == null) {
            d_2.U("viewModel");
            throw null;
        }
        DispatchCallback dispatchCallback = new DispatchCallback(27);
        ViewModelCallback viewModelCallback = new ViewModelCallback(micEventViewModel, 11);
        // The connect action carries the connection parameters chosen above into the mic events.
        ConnectAction connectAction = new ConnectAction(micEventViewModel, connectionParameters, dispatchCallback, 8);
        OutputSink outputSink = micEventViewModel.micListener;
        // This init is the counterpart of the release done in stopTransmission, and it runs again
        // whenever the view is recreated.
        micEventViewModel.micEvents.init(viewModelCallback, connectAction, outputSink);
        // Both views get the same listener type, told apart by 0 for the invite button and 1 for
        // the start icon.
        FragmentTransmitterBinding fragmentTransmitterBinding = this.binding;
        d_2.e(fragmentTransmitterBinding);
        ((Button) fragmentTransmitterBinding.btnInvite).setOnClickListener(new TransmitterClickListener(this, 0));
        FragmentTransmitterBinding fragmentTransmitterBinding2 = this.binding;
        d_2.e(fragmentTransmitterBinding2);
        ((ImageView) fragmentTransmitterBinding2.ivStartTransmit).setOnClickListener(new TransmitterClickListener(this, 1));
        MicEventViewModel micEventViewModel2 = this.viewModel;
        if (micEventViewModel2 == null) {
            d_2.U("viewModel");
            throw null;
        }
        LiveData micStateView = micEventViewModel2.micStateView;
        // Observing with the view's lifecycle owner stops updates when the view is destroyed,
        // matching the binding being cleared in onDestroyView.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        TransmitterStateObserver observer = new TransmitterStateObserver(this, 0);
        micStateView.observe(viewLifecycleOwner, new ObserverWrapper(10, observer));
    }
}
