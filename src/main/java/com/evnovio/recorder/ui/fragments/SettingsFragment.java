/*
 * Builds the settings screen. The constructor takes the default SharedPreferences from
 * App.application and the FirebaseRemoteConfig instance, so App.application must be set before the
 * fragment is created. onCreateView checks sixteen views and keeps six of them plus the root in a
 * SettingsFragmentBinding, onViewCreated fills those views and attaches listeners, and
 * onDestroyView clears the binding, so the binding is usable only between view creation and
 * destruction. onAttach registers a back-press callback.
 */
package com.evnovio.recorder.ui.fragments;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ScreenBackCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.evnovio.App;

import com.mymedia.recorder.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import util.ViewLookup;

import app.recorder.listeners.SettingsClickListener;

import databinding.SettingsFragmentBinding;

import app.viewmodel.AudioDeviceListViewModel;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.RecorderViewModel2;
import app.viewmodel.StatusViewModel;

import app.settings.AudioDevice;
import app.settings.SettingsProvider;

import toggle.SwitchChangeListener;

public final class SettingsFragment extends Fragment {

	public static final int INITIAL_STATE = 0;
	public final SharedPreferences preferences;
	public SettingsFragmentBinding binding;
	public PurchaseViewModel mainViewModel;
	public RecorderViewModel2 mediaViewModel;
	public final FirebaseRemoteConfig remoteConfig;

	/**
	 * Preferences and the remote config are taken once, when the fragment is constructed, and held for
	 * its lifetime.
	 */
	public SettingsFragment() {
		Application application = App.application;
		Context applicationContext = application;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		this.remoteConfig = remoteConfig;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		// Same lookup pattern as the other screens: missingId tracks the id being checked, so the
		// exception names the first missing view. Several views are only checked for presence and
		// are not kept in the binding.
		int missingId = R.id.cl_auto_record;
		if (((ConstraintLayout) ViewLookup.findChildView(view, R.id.cl_auto_record)) != null) {
			missingId = R.id.cl_built_in_mics;
			ConstraintLayout clBuiltInMics = (ConstraintLayout) ViewLookup.findChildView(view, R.id.cl_built_in_mics);
			if (clBuiltInMics != null) {
				missingId = R.id.cl_net_mics;
				ConstraintLayout clNetMics = (ConstraintLayout) ViewLookup.findChildView(view, R.id.cl_net_mics);
				if (clNetMics != null) {
					missingId = R.id.cl_records;
					ConstraintLayout clRecords = (ConstraintLayout) ViewLookup.findChildView(view, R.id.cl_records);
					if (clRecords != null) {
						missingId = R.id.iv_auto_record;
						if (((ImageView) ViewLookup.findChildView(view, R.id.iv_auto_record)) != null) {
							missingId = R.id.iv_built_in_mics;
							if (((ImageView) ViewLookup.findChildView(view, R.id.iv_built_in_mics)) != null) {
								missingId = R.id.iv_net_mics;
								if (((ImageView) ViewLookup.findChildView(view, R.id.iv_net_mics)) != null) {
									missingId = R.id.iv_records;
									if (((ImageView) ViewLookup.findChildView(view, R.id.iv_records)) != null) {
										missingId = R.id.switch_auto_recording;
										SwitchCompat switchAutoRecording = (SwitchCompat) ViewLookup.findChildView(view, R.id.switch_auto_recording);
										if (switchAutoRecording != null) {
											missingId = R.id.tv_auto_record;
											if (((TextView) ViewLookup.findChildView(view, R.id.tv_auto_record)) != null) {
												missingId = R.id.tv_built_in_mics;
												if (((TextView) ViewLookup.findChildView(view, R.id.tv_built_in_mics)) != null) {
													missingId = R.id.tv_built_mic_name;
													TextView tvBuiltMicName = (TextView) ViewLookup.findChildView(view, R.id.tv_built_mic_name);
													if (tvBuiltMicName != null) {
														missingId = R.id.tv_net_mics;
														if (((TextView) ViewLookup.findChildView(view, R.id.tv_net_mics)) != null) {
															missingId = R.id.tv_records;
															if (((TextView) ViewLookup.findChildView(view, R.id.tv_records)) != null) {
																missingId = R.id.tv_settings_title;
																if (((TextView) ViewLookup.findChildView(view, R.id.tv_settings_title)) != null) {
																	missingId = R.id.tv_version;
																	TextView tvVersion = (TextView) ViewLookup.findChildView(view, R.id.tv_version);
																	if (tvVersion != null) {
																		ConstraintLayout root = (ConstraintLayout) view;
																		// Reached only when all sixteen lookups returned
																		// non-null; the root is cast to ConstraintLayout, so
																		// the layout's root element must be one.
																		this.binding = new SettingsFragmentBinding(root, clBuiltInMics, clNetMics, clRecords, switchAutoRecording, tvBuiltMicName, tvVersion);
																		return root;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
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
	public void onDestroyView() {
		super.onDestroyView();
		// After this the field is null, so any use of binding before the next onCreateView throws
		// NullPointerException.
		this.binding = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// AudioDeviceListViewModel is scoped to this fragment; the next three view models come
		// from the activity and are shared with its other fragments.
		AudioDeviceListViewModel audioDeviceListViewModel = new ViewModelProvider(this).get(AudioDeviceListViewModel.class);
		this.mainViewModel = new ViewModelProvider(requireActivity()).get(PurchaseViewModel.class);
		this.mediaViewModel = new ViewModelProvider(requireActivity()).get(RecorderViewModel2.class);
		// Reads the remote-config long "ShowAndroidRate"; only the value 3 sets the
		// StatusViewModel flag to true, and any other value leaves the flag as it was, so it is
		// never set to false here.
		long rateValue = this.remoteConfig.getLong("ShowAndroidRate");
		StatusViewModel statusViewModel = new ViewModelProvider(requireActivity()).get(StatusViewModel.class);
		if (rateValue == 3) {
			statusViewModel.flag.setValue(Boolean.TRUE);
		}
		SettingsFragmentBinding binding = this.binding;
		// The selected device comes from the SettingsProvider singleton; a null device or a null
		// name shows an empty string.
		AudioDevice current = SettingsProvider.INSTANCE.selectedDevice;
		String name;
		if (current == null || (name = current.name) == null) {
			name = "";
		}
		binding.tvBuiltMicName.setText(name);
		SettingsFragmentBinding binding2 = this.binding;
		// The three rows get SettingsClickListener instances with selectors 0 (built-in mics), 1
		// (records) and 2 (net mics).
		SettingsClickListener builtInMicsListener = new SettingsClickListener(this, 0);
		binding2.clBuiltInMics.setOnClickListener(builtInMicsListener);
		SettingsFragmentBinding binding3 = this.binding;
		SettingsClickListener recordsListener = new SettingsClickListener(this, 1);
		binding3.clRecords.setOnClickListener(recordsListener);
		SettingsFragmentBinding binding4 = this.binding;
		SettingsClickListener netMicsListener = new SettingsClickListener(this, 2);
		binding4.clNetMics.setOnClickListener(netMicsListener);
		SettingsFragmentBinding binding5 = this.binding;
		// Key "auto recording" defaults to false when nothing has been stored.
		boolean autoRecording = this.preferences.getBoolean("auto recording", false);
		binding5.switchAutoRecording.setChecked(autoRecording);
		SettingsFragmentBinding binding6 = this.binding;
		// The listener is attached after setChecked, so applying the stored value does not fire
		// it; only user toggles reach SwitchChangeListener with selector 1.
		SwitchChangeListener switchChangeListener = new SwitchChangeListener(this, 1);
		binding6.switchAutoRecording.setOnCheckedChangeListener(switchChangeListener);
		SettingsFragmentBinding binding7 = this.binding;
		String version = "3.5";
		Object[] formatArgs = {version};
		// R.string.version is formatted with "3.5" as its single argument.
		String string = getResources().getString(R.string.version, formatArgs);
		binding7.tvVersion.setText(string);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Same registration as the receiver screen: the callback is tied to this fragment's
		// lifecycle and ScreenBackCallback gets selector 5.
		ScreenBackCallback callback = new ScreenBackCallback(5, this);
		requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
	}
}
