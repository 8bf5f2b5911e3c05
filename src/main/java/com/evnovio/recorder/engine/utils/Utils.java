/*
 * Collects static helpers used across the app: setting constants, range checks, storage and
 * audio-system lookups, Wi-Fi name lookup, alert and record-name dialogs, audio permission
 * handling, ear mapping and float clamping. The methods hold no state of their own, and the single
 * enum constant serves only as a holder. Each dialog helper builds and shows an AlertDialog at
 * once, so it must be called on the UI thread with a context that can display windows. Callers
 * learn the user's choice through IAlertResult or through a shared-preference flag.
 */
package com.evnovio.recorder.engine.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evnovio.recorder.R;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.models.profile.Profile;

import java.io.File;

public enum Utils {
    INSTANCE;

    public static final int DENOISER_0 = 0;
    public static final int DENOISER_1 = 1;
    public static final int DENOISER_2 = 2;
    public static final int DENOISER_3 = 3;
    public static final int DENOISER_4 = 4;

    /**
     * The values in this group and the next overlap (AUTO and PETRALEX are both 4, NAL and SOFT
     * are both 1), so a stored number has meaning only together with the setting it belongs to.
     */
    public static final int AUTO = 4;
    public static final int NO = 0;
    public static final int NAL = 1;
    public static final int BERGER = 2;
    public static final int POGO = 3;
    public static final int DECTONE = 5;
    public static final int BOOST = 6;

    public static final int PETRALEX = 4;
    public static final int HARD = 3;
    public static final int NORMAL = 2;
    public static final int SOFT = 1;

    public static final double[] FREQUENCIES = {125, 250, 500, 1000, 2000, 3000, 4000, 8000};

    /**
     * The bounds are inclusive: with min 0, max 1 and value 1.5 it throws "Value out of range
     * [0.0..1.0], value = 1.5", while 1.0 passes.
     */
    public static void checkBoundsOrThrowError(double min, double max, double value) {
        if (value < min || value > max) {
            StringBuilder sb = new StringBuilder();
            sb.append("Value out of range [").append(min).append("..").append(max).append("]");
            sb.append(", value = ").append(value);
            throw new RuntimeException(sb.toString());
        }
    }

    public static void assertion(boolean condition, String msg) {
        if (!condition) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Context.getDir creates the private directory if it does not exist, so the returned path can
     * be used directly.
     */
    public static String getApplicationStorage() {
        ContextWrapper cw = new ContextWrapper(Dectone.getAppContext());
        File directory = cw.getDir(Consts.APP_FOLDER, Context.MODE_PRIVATE);
        return directory.toString();
    }

    /**
     * getProperty can return null or a non-numeric string, and Integer.parseInt throws
     * NumberFormatException for both, so either case falls back to 44100.
     */
    public static int systemSampleRate(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String rate = audio.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        try {
            return Integer.parseInt(rate);
        } catch (NumberFormatException e) {
            return 44100;
        }
    }

    /**
     * Returns the SSID exactly as WifiManager reports it, without checking the connection state
     * first.
     */
    public static String getWifiName(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return manager.getConnectionInfo().getSSID();
    }

    public static void showAlertWarn(Context context, @StringRes int msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so the OK button is the only way to close it.
        builder.setTitle(R.string.dialog_warning_bold)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(
                        R.string.title_ok, (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The dialog appears only while the flag stored under showKey is false, which is the default.
     * Choosing not to notify stores true and hides the dialog from then on, while the other button
     * stores false.
     */
    public static void showAlertWarnWithSettings(Context context, @StringRes int msg, String showKey) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        boolean dontNotify = settings.getBoolean(showKey, false);

        if (!dontNotify) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dialog_warning_bold)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setNegativeButton(R.string.dont_notify,
                            (dialog, id) -> {
                                settings.edit().putBoolean(showKey, true).apply();
                                dialog.cancel();
                            })
                    .setPositiveButton(R.string.to_notify,
                            (dialog, id) -> {
                                settings.edit().putBoolean(showKey, false).apply();
                                dialog.cancel();
                            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public static void showAlertLowVolume(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_warning_bold)
                .setMessage(R.string.dialog_message_low_volume)
                .setCancelable(false).setPositiveButton(
                R.string.title_ok, (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the same non-cancelable, single-button form as showAlertWarn, with a fixed hearing-test
     * message.
     */
    public static void showAlertTestInterrupt(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_message_hearing_test_interrupt)
                .setTitle(R.string.dialog_warning_bold)
                .setCancelable(false)
                .setPositiveButton(R.string.title_ok, (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a name-entry dialog whose hint is defName. An empty entry on the positive button is
     * replaced by defName, so onPositive never receives an empty string. The negative button calls
     * onNegative, while dismissing with back or an outside touch calls neither callback.
     */
    public static void pickRecordName(Activity context, String defName, final IAlertResult<String> result) {
        LayoutInflater inflater = context.getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.ad_dialog_record_name, null);

        EditText saveRecordEditText = dialogView.findViewById(com.mymedia.recorder.R.id.edit_text);
        saveRecordEditText.setHint(defName);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.record_title));
        builder.setView(dialogView);
        builder.setIcon(R.drawable.svg_common_ok);
        builder.setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
            String saveRecordName = saveRecordEditText.getText().toString();
            if (saveRecordName.length() == 0) {
                saveRecordName = defName;
            }

            result.onPositive(saveRecordName);
        });
        builder.setNegativeButton(context.getString(R.string.no), (dialog, which) -> {
            result.onNegative();
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Follows the same flow as pickRecordName and differs only in the button labels (OK and
     * do-not-save).
     */
    public static void pickRecordNameWithNegativeNo(Activity context, String defName, final IAlertResult<String> result) {
        LayoutInflater inflater = context.getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.ad_dialog_record_name, null);

        EditText saveRecordEditText = dialogView.findViewById(com.mymedia.recorder.R.id.edit_text);
        saveRecordEditText.setHint(defName);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.record_title));
        builder.setView(dialogView);
        builder.setIcon(R.drawable.svg_common_ok);
        builder.setPositiveButton(context.getString(R.string.title_ok), (dialog, which) -> {
            String saveRecordName = saveRecordEditText.getText().toString();
            if (saveRecordName.length() == 0) {
                saveRecordName = defName;
            }

            result.onPositive(saveRecordName);
        });
        builder.setNegativeButton(context.getString(R.string.do_not_save), (dialog, which) -> {
            result.onNegative();
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Returns true only when the permission is already granted; it never requests the permission.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives later in the activity's permission result handler, tagged with
     * Consts.REQUEST_CODE_PERMISSION_RECORD_AUDIO.
     */
    public static void requestRecordAudioPermission(Activity act) {
        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.RECORD_AUDIO},
                Consts.REQUEST_CODE_PERMISSION_RECORD_AUDIO);
    }

    /**
     * Any value other than ONLY_LEFT or ONLY_RIGHT, including null, maps to 2.
     */
    public static int earIntFrom(Profile.TestedEars tested) {
        if (tested == Profile.TestedEars.ONLY_LEFT) {
            return 0;
        } else if (tested == Profile.TestedEars.ONLY_RIGHT) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * clampf(1.3f, 0f, 1f) returns 1f and clampf(-2f, 0f, 1f) returns 0f. If min exceeds max, a
     * value below min still returns min.
     */
    public static float clampf(float value, float min, float max) {
        float result = value;
        if (value < min) {
            result = min;
        } else if (value > max) {
            result = max;
        }

        return result;
    }

    /**
     * These are empty marker annotations with default retention, so they carry no data and cannot
     * be read by reflection at runtime.
     */
    public @interface DenoiserValues {
    }

    public @interface CompressionType {
    }

    public @interface FormulaType {
    }
}
