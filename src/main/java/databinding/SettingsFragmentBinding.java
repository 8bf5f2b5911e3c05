/*
 * Holds final references to the settings screen's root, three row containers, the auto-recording
 * switch and two text views, each stored by the constructor as passed.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of fragment_settings that SettingsFragment keeps, looked up in its onCreateView.
 */
public final class SettingsFragmentBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout clBuiltInMics;
    public final ConstraintLayout clNetMics;
    public final ConstraintLayout clRecords;
    public final SwitchCompat switchAutoRecording;
    public final TextView tvBuiltMicName;
    public final TextView tvVersion;

    /**
     * The four ConstraintLayout parameters, and likewise the two TextViews, share a type. Swapping
     * them at the call site compiles without error and binds the wrong view.
     */
    public SettingsFragmentBinding(ConstraintLayout root, ConstraintLayout clBuiltInMics, ConstraintLayout clNetMics,
            ConstraintLayout clRecords, SwitchCompat switchAutoRecording, TextView tvBuiltMicName, TextView tvVersion) {
        this.root = root;
        this.clBuiltInMics = clBuiltInMics;
        this.clNetMics = clNetMics;
        this.clRecords = clRecords;
        this.switchAutoRecording = switchAutoRecording;
        this.tvBuiltMicName = tvBuiltMicName;
        this.tvVersion = tvVersion;
    }
}
