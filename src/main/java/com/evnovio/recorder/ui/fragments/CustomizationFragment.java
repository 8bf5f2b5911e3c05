/*
 * Runs a bottom-sheet dialog that picks an audio profile preset and adjusts bass and treble.
 * onCreateView looks up every required view and builds the binding, or fails naming the first
 * missing one. onViewCreated then reads shared settings to check the matching radio button. It
 * loads an optional custom profile from a JSON file and sets the two seek bars from the stored
 * levels. User drags on either seek bar are mapped back to -1..1 and written to both the settings
 * object and shared preferences. Dismissing the sheet sets a flag on a view model shared through
 * the activity.
 */
package com.evnovio.recorder.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import databinding.CustomizationFragmentBinding;
import app.recorder.listeners.CustomizationClickListener;
import app.recorder.listeners.CustomizationProfileClickListener;
import app.recorder.listeners.CustomizationSheetShowListener;
import app.settings.AppSettings;
import app.settings.ProfileType;
import app.viewmodel.PurchaseViewModel;
import app.viewmodel.RecorderViewModel2;
import app.viewmodel.StatusViewModel;

import com.google.gson.Gson;
import com.evnovio.App;
import com.evnovio.recorder.engine.models.profile.Profile;

import g7.d_2;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * One instance listens to both seek bars, and onProgressChanged tells them apart by view ID.
 */
public final class CustomizationFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Set in onCreateView and cleared in onDestroyView, so reading it outside that span finds null.
     */
    public CustomizationFragmentBinding binding;

    /**
     * These three are assigned in onViewCreated. onDismiss reads sharedViewModel, so it relies on
     * onViewCreated having run first.
     */
    public StatusViewModel sharedViewModel;
    public RecorderViewModel2 presetViewModel;
    public PurchaseViewModel profileViewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        d_2.h(inflater, "inflater");
        View view = inflater.inflate(com.mymedia.recorder.R.layout.fragment_customization, container, false);
        // id always holds the ID being looked up right now. When a lookup returns null, the error
        // after the nested checks can name that view.
        int id = com.mymedia.recorder.R.id.btn_custom_set;
        Button btnCustomSet = view.findViewById(com.mymedia.recorder.R.id.btn_custom_set);
        if (btnCustomSet != null) {
            id = com.mymedia.recorder.R.id.constraintLayout;
            ConstraintLayout constraintLayout = view.findViewById(com.mymedia.recorder.R.id.constraintLayout);
            if (constraintLayout != null) {
                id = com.mymedia.recorder.R.id.guideline_customisation;
                Guideline guideline = view.findViewById(com.mymedia.recorder.R.id.guideline_customisation);
                if (guideline != null) {
                    id = com.mymedia.recorder.R.id.imageView2;
                    ImageView imageView2 = view.findViewById(com.mymedia.recorder.R.id.imageView2);
                    if (imageView2 != null) {
                        id = com.mymedia.recorder.R.id.iv_close_customisation;
                        ImageView ivClose = view.findViewById(com.mymedia.recorder.R.id.iv_close_customisation);
                        if (ivClose != null) {
                            id = com.mymedia.recorder.R.id.rb_custom_set;
                            RadioButton rbCustomSet = view.findViewById(com.mymedia.recorder.R.id.rb_custom_set);
                            if (rbCustomSet != null) {
                                id = com.mymedia.recorder.R.id.rb_preset_1;
                                RadioButton rbPreset1 = view.findViewById(com.mymedia.recorder.R.id.rb_preset_1);
                                if (rbPreset1 != null) {
                                    id = com.mymedia.recorder.R.id.rb_preset_2;
                                    RadioButton rbPreset2 = view.findViewById(com.mymedia.recorder.R.id.rb_preset_2);
                                    if (rbPreset2 != null) {
                                        id = com.mymedia.recorder.R.id.rb_preset_3;
                                        RadioButton rbPreset3 = view.findViewById(com.mymedia.recorder.R.id.rb_preset_3);
                                        if (rbPreset3 != null) {
                                            id = com.mymedia.recorder.R.id.rg_preset;
                                            RadioGroup rgPreset = view.findViewById(com.mymedia.recorder.R.id.rg_preset);
                                            if (rgPreset != null) {
                                                id = com.mymedia.recorder.R.id.sb_high_freq;
                                                SeekBar sbHighFreq = view.findViewById(com.mymedia.recorder.R.id.sb_high_freq);
                                                if (sbHighFreq != null) {
                                                    id = com.mymedia.recorder.R.id.sb_low_freq;
                                                    SeekBar sbLowFreq = view.findViewById(com.mymedia.recorder.R.id.sb_low_freq);
                                                    if (sbLowFreq != null) {
                                                        id = com.mymedia.recorder.R.id.tv_high_freq;
                                                        TextView tvHighFreq = view.findViewById(com.mymedia.recorder.R.id.tv_high_freq);
                                                        if (tvHighFreq != null) {
                                                            id = com.mymedia.recorder.R.id.tv_low_freq;
                                                            TextView tvLowFreq = view.findViewById(com.mymedia.recorder.R.id.tv_low_freq);
                                                            if (tvLowFreq != null) {
                                                                // The layout's root must be a ConstraintLayout, or
                                                                // this cast throws.
                                                                ConstraintLayout root = (ConstraintLayout) view;
                                                                // Only eight of the fourteen looked-up views go into
                                                                // the binding, plus the root. The constraint layout,
                                                                // guideline, imageView2, radio group and both
                                                                // frequency text views must still exist, or creation
                                                                // fails.
                                                                binding = new CustomizationFragmentBinding(root, btnCustomSet, ivClose, rbCustomSet, rbPreset1, rbPreset2, rbPreset3, sbHighFreq, sbLowFreq);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and the later assignments to id never ran.
        // If rb_preset_2 is missing, for example, id is still rb_preset_2 and the message names
        // it.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped after super.onDestroyView() so the views are not held past this point.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        d_2.h(view, "view");
        // All three view models are requested with the activity as owner, the same owner
        // HeadphonesOrNoFragment uses for StatusViewModel.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(StatusViewModel.class);
        presetViewModel = new ViewModelProvider(requireActivity()).get(RecorderViewModel2.class);
        profileViewModel = new ViewModelProvider(requireActivity()).get(PurchaseViewModel.class);

        // The "wifi" argument hides the custom set button; arguments are consumed once
        boolean wifi = getArguments() != null ? getArguments().getBoolean("wifi") : false;
        // Because the bundle is cleared here, a later run of onViewCreated on this instance reads wifi as
        // false and shows the button.
        if (getArguments() != null) {
            getArguments().clear();
        }
        // INVISIBLE hides the button but keeps its space in the layout, so the other views do not
        // shift.
        if (wifi) {
            binding.btnCustomSet.setVisibility(View.INVISIBLE);
        } else {
            binding.btnCustomSet.setVisibility(View.VISIBLE);
        }
        {
            AppSettings settings = AppSettings.instance;
            ProfileType currentType = settings.currentProfileType;
            // A null profile type falls back to the third preset, the same as P_55 and the default
            // branch.
            if (currentType == null) {
                binding.rbPreset3.setChecked(true);
            } else {
                switch (currentType) {
                    case P_35:
                        binding.rbPreset1.setChecked(true);
                        break;
                    case P_35_55:
                        binding.rbPreset2.setChecked(true);
                        break;
                    case P_55:
                        binding.rbPreset3.setChecked(true);
                        break;
                    case CUSTOM:
                        binding.rbCustomSet.setChecked(true);
                        break;
                    default:
                        binding.rbPreset3.setChecked(true);
                        break;
                }
            }
            // Each radio listener gets the same settings object and a distinct index. The presets
            // take 0 to 2, and index 3 goes to the custom button only when a profile loads below.
            binding.rbPreset1.setOnClickListener(new CustomizationProfileClickListener(settings, 0));
            binding.rbPreset2.setOnClickListener(new CustomizationProfileClickListener(settings, 1));
            binding.rbPreset3.setOnClickListener(new CustomizationProfileClickListener(settings, 2));

            Profile customProfile = null;
            File filesDir = App.application.getFilesDir();
            File profilesDir = new File(filesDir, "profiles");
            // The result of mkdir is ignored; when the directory already exists it returns false
            // and nothing changes.
            profilesDir.mkdir();
            File profileFile = new File(profilesDir, "Profile.txt");
            // If there is no file, customProfile stays null and the custom option is not set up.
            if (profileFile.exists()) {
                try {
                    FileReader fr = new FileReader(profileFile);
                    try (BufferedReader reader = new BufferedReader(fr)) {
                        // Only the first line is parsed, so the whole profile must be stored as
                        // JSON on one line. An empty file gives a null line, and Gson returns null
                        // for that.
                        String jsonString = reader.readLine();
                        Gson gson = new Gson();
                        customProfile = gson.fromJson(jsonString, Profile.class);
                    }
                } catch (IOException | NullPointerException e) {
                    e.getMessage();
                    // A read failure is handled the same as a missing file.
                    customProfile = null;
                }
            }
            // With no loaded profile, the custom radio button keeps whatever visibility and
            // enabled state the layout gave it.
            if (customProfile != null) {
                // The loaded profile is registered under CUSTOM in the shared settings, so it is
                // there for any code reading profiles from AppSettings.
                settings.profiles.put(ProfileType.CUSTOM, customProfile);
                binding.rbCustomSet.setVisibility(View.VISIBLE);
                binding.rbCustomSet.setEnabled(true);
                binding.rbCustomSet.setOnClickListener(new CustomizationProfileClickListener(settings, 3));
            }
            binding.btnCustomSet.setOnClickListener(new CustomizationClickListener(this, 0));
        }
        // Stored values in -1..1 are mapped onto the seek bar range 0..max
        binding.sbLowFreq.setOnSeekBarChangeListener(this);
        // Example: a stored bass of 0.5 on a bar with max 100 gives (0.5 + 1) / 2 * 100 = 75. The
        // int cast truncates, so 0.333 gives 66.65, which becomes 66.
        binding.sbLowFreq.setProgress((int) (((double) AppSettings.instance.bass.getValue() + 1) / 2 * binding.sbLowFreq.getMax()));
        binding.sbHighFreq.setOnSeekBarChangeListener(this);
        binding.sbHighFreq.setProgress((int) (((double) AppSettings.instance.treble.getValue() + 1) / 2 * binding.sbHighFreq.getMax()));
        // The close icon and the custom set button share one listener class, and the second
        // argument tells them apart.
        binding.ivClose.setOnClickListener(new CustomizationClickListener(this, 1));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class must build a BottomSheetDialog, or this cast fails.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The show listener is attached before the dialog is returned, so it is in place when the
        // sheet first appears.
        dialog.setOnShowListener(new CustomizationSheetShowListener(this));
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        d_2.h(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        // Because this view model is scoped to the activity, other screens using the same owner
        // see the flag turn false after the sheet closes.
        sharedViewModel.primaryState.setValue(false);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        d_2.h(seekBar, "seekBar");
        // The setProgress calls in onViewCreated also reach this method, with fromUser false.
        // Skipping them keeps the truncated initial positions from being written back over the
        // stored values.
        if (fromUser) {
            // Maps progress 0..max onto -1..1
            double convertedProgress = ((2.0 * progress) / seekBar.getMax()) - 1;
            // The seek bar is chosen by ID; progress from any other ID is ignored.
            if (seekBar.getId() == com.mymedia.recorder.R.id.sb_low_freq) {
                AppSettings settings = AppSettings.instance;
                // A SeekBar keeps progress within 0..max, so the converted value stays in -1..1
                // and this check passes. For example, progress 75 of 100 gives 150 / 100 - 1 =
                // 0.5.
                if (convertedProgress > 1.0 || convertedProgress < -1.0) {
                    throw new IllegalArgumentException();
                }
                settings.bass.setValue(convertedProgress);
                // The value is kept as a double in settings but persisted as a float, and apply()
                // writes it asynchronously.
                settings.preferences.edit().putFloat("Shared Preference Bass", (float) convertedProgress).apply();
            } else if (seekBar.getId() == com.mymedia.recorder.R.id.sb_high_freq) {
                AppSettings settings = AppSettings.instance;
                if (convertedProgress > 1.0 || convertedProgress < -1.0) {
                    throw new IllegalArgumentException();
                }
                settings.treble.setValue(convertedProgress);
                settings.preferences.edit().putFloat("Shared Preference Treb", (float) convertedProgress).apply();
            }
        }
    }

    /**
     * Both tracking callbacks are empty because the interface requires them; only progress changes
     * matter here.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
