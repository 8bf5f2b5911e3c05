/*
 * Inflates fragment_hearing_test_no_headphones and looks up every view it exposes by id, once, in
 * the private constructor, so inflate is the only way to obtain one from outside. Each field holds
 * whatever findViewById returned, so an id missing from the layout leaves that field null instead
 * of failing at this point.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.mymedia.recorder.R;

/** The views of fragment_hearing_test_no_headphones that its fragment and listeners use. */
public final class FragmentHearingTestNoHeadphonesBinding {
    public final View root;
    public final ViewGroup layoutIdle;
    public final ViewGroup layoutPlaying;
    public final ViewGroup layoutCompleted;
    public final ProgressBar progressBar;
    public final ProgressBar pbTestHearing1;
    public final ProgressBar pbTestHearing2;
    public final ProgressBar pbTestHearing3;
    public final ProgressBar pbTestHearing4;
    public final ProgressBar pbTestHearing5;
    public final ProgressBar pbTestHearing6;
    public final ProgressBar pbTestHearing7;
    public final ProgressBar pbTestHearing8;
    public final ImageButton imgBtnClose;
    public final Button btnDone;

    private FragmentHearingTestNoHeadphonesBinding(View root) {
        this.root = root;
        layoutIdle = root.findViewById(R.id.layout_idle);
        layoutPlaying = root.findViewById(R.id.layout_playing);
        layoutCompleted = root.findViewById(R.id.layout_completed);
        progressBar = root.findViewById(R.id.progress_bar);
        // The eight bars are separate fields, not an array, so code that steps through them must
        // name each one.
        pbTestHearing1 = root.findViewById(R.id.pb_test_hearing_1);
        pbTestHearing2 = root.findViewById(R.id.pb_test_hearing_2);
        pbTestHearing3 = root.findViewById(R.id.pb_test_hearing_3);
        pbTestHearing4 = root.findViewById(R.id.pb_test_hearing_4);
        pbTestHearing5 = root.findViewById(R.id.pb_test_hearing_5);
        pbTestHearing6 = root.findViewById(R.id.pb_test_hearing_6);
        pbTestHearing7 = root.findViewById(R.id.pb_test_hearing_7);
        pbTestHearing8 = root.findViewById(R.id.pb_test_hearing_8);
        imgBtnClose = root.findViewById(R.id.img_btn_close);
        btnDone = root.findViewById(R.id.btn_done);
    }

    public static FragmentHearingTestNoHeadphonesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the caller adds root to the parent itself. With a null parent,
        // the layout params of the XML root element are not applied.
        return new FragmentHearingTestNoHeadphonesBinding(
                inflater.inflate(R.layout.fragment_hearing_test_no_headphones, parent, false));
    }
}
