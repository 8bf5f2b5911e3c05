/*
 * Kotlin function object that RecorderFragment uses for three handlers, chosen by kind. Kind 0
 * maps each RecordStep to dialogs, a tone, a permission request, or the visibility of
 * tvPutPhoneClose. Kind 1 refreshes the controls, whatever value arrives. Other kinds swap the
 * ivCustomization icon according to a Boolean. Each call returns Unit.INSTANCE.
 */
package app.recorder.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovio.recorder.ui.fragments.RecorderFragment;
import com.mymedia.recorder.R;

import app.clicks.DialogDismissListener;
import app.recording.ActionClickListener;
import app.recording.DialogClickListener;
import app.recording.TextInputClickListener;
import app.viewmodel.RecordStep;

public final class RecorderStateHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {

    public final int kind;
    public final RecorderFragment fragment;

    public RecorderStateHandler(RecorderFragment recorderFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = recorderFragment;
    }

    @Override
    public final kotlin.Unit invoke(Object value) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        RecorderFragment fragment = this.fragment;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // A null step maps to -1 and so reaches the default branch, which does nothing.
                RecordStep recordEvent = (RecordStep) value;
                // Cases are the step ordinals: 0 asks for the microphone, 2 asks for the record name,
                // 3 follows a started record, 4 and 5 show and hide the hint
                switch (recordEvent == null ? -1 : recordEvent.ordinal()) {
                    // Ordinal 1 shows a headset warning that cannot be cancelled by the back key
                    // or an outside touch, so OK is the only way to close it; the controls are
                    // then refreshed.
                    case 1: {
                        Context context = fragment.getContext();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.dialog_warning_bold).setMessage(R.string.warning_need_headset)
                                .setCancelable(false).setPositiveButton(R.string.title_ok, new DialogDismissListener(2));
                        builder.create().show();
                        fragment.updateControls();
                        break;
                    }
                    case 0: {
                        // The controls are refreshed before the request. Because the activity is
                        // passed in, the result for request code 58 arrives in the activity's
                        // onRequestPermissionsResult.
                        fragment.updateControls();
                        androidx.core.app.ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 58);
                        break;
                    }
                    case 3: {
                        ToneGenerator toneGenerator = fragment.tone;
                        // A 150 ms pip tone marks the start of the record.
                        toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                        SharedPreferences preferences = fragment.preferences;
                        // "first record" defaults to true, so this dialog appears only on the
                        // first started record; the flag is then written false in the fragment's
                        // preferences.
                        if (preferences.getBoolean("first record", true)) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity());
                            builder.setMessage(R.string.title_for_service_dectaphone);
                            Dialog dialog = builder.setPositiveButton(R.string.yes, new DialogDismissListener(9)).create();
                            dialog.show();
                            preferences.edit().putBoolean("first record", false).apply();
                        }
                        Context context = fragment.getContext();
                        // The headset hint uses the default shared preferences, a different store
                        // from fragment.preferences. The hint shows while its key is false or
                        // absent, and both buttons pass that key to DialogClickListener, with 0 or
                        // 1.
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        if (!defaultSharedPreferences.getBoolean("SP SHOW MSG NEED HEADSET", false)) {
                            AlertDialog.Builder hintBuilder = new AlertDialog.Builder(context);
                            hintBuilder.setTitle(R.string.dialog_warning_bold)
                                    .setMessage(R.string.msg_need_headset_or_recording).setCancelable(true)
                                    .setNegativeButton(R.string.dont_notify,
                                            new DialogClickListener(defaultSharedPreferences, 0, "SP SHOW MSG NEED HEADSET"))
                                    .setPositiveButton(R.string.to_notify,
                                            new DialogClickListener(defaultSharedPreferences, 1, "SP SHOW MSG NEED HEADSET"));
                            hintBuilder.create().show();
                        }
                        break;
                    }
                    case 2: {
                        androidx.fragment.app.FragmentActivity activity = fragment.requireActivity();
                        // The default name is the record_name string followed by the current epoch
                        // milliseconds, so two prompts rarely share a default.
                        String defaultName = fragment.getString(R.string.record_name) + System.currentTimeMillis();
                        // One RecordNameCallback serves both buttons, so confirming and declining
                        // report to the same callback bound to this fragment.
                        RecordNameCallback recordNameCallback = new RecordNameCallback(1, fragment);
                        // Inflating with a null parent works here because the view is handed to
                        // the dialog through setView.
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.ad_dialog_record_name, null);
                        EditText editText = dialogView.findViewById(R.id.edit_text);
                        editText.setHint(defaultName);
                        AlertDialog.Builder nameBuilder = new AlertDialog.Builder(activity);
                        nameBuilder.setTitle(activity.getString(R.string.record_title));
                        nameBuilder.setView(dialogView);
                        nameBuilder.setIcon(R.drawable.svg_common_ok);
                        // TextInputClickListener receives the EditText along with the same
                        // defaultName that is shown as the hint.
                        nameBuilder.setPositiveButton(activity.getString(R.string.yes), new TextInputClickListener(editText, recordNameCallback, defaultName, 0));
                        nameBuilder.setNegativeButton(activity.getString(R.string.no), new ActionClickListener(recordNameCallback, 0));
                        nameBuilder.show();
                        break;
                    }
                    case 4: {
                        ((TextView) fragment.getBinding().tvPutPhoneClose).setVisibility(View.VISIBLE);
                        break;
                    }
                    // INVISIBLE hides the hint but keeps its layout space, while VISIBLE shows it.
                    case 5: {
                        ((TextView) fragment.getBinding().tvPutPhoneClose).setVisibility(View.INVISIBLE);
                        break;
                    }
                    default:
                        break;
                }
                return unit;
            case 1:
                // Kind 1 ignores its value and only refreshes the controls.
                fragment.updateControls();
                return unit;
            default:
                // The value must be a non-null Boolean for unboxing: true selects
                // ic_customize_open and false selects ic_customize_closed.
                Boolean recording = (Boolean) value;
                ImageView imageView;
                int resId;
                if (recording) {
                    imageView = (ImageView) fragment.getBinding().ivCustomization;
                    resId = R.drawable.ic_customize_open;
                } else {
                    imageView = (ImageView) fragment.getBinding().ivCustomization;
                    resId = R.drawable.ic_customize_closed;
                }
                imageView.setImageResource(resId);
                return unit;
        }
    }
}
