package androidx.activity;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mymedia.recorder.R;

import app.recorder.listeners.RecordNameCallback;
import app.recording.ActionClickListener;
import app.recording.TextInputClickListener;

/** Small helpers: state names of the signalling channel and room, a message builder, the record-name dialog. */
public final class AppHelpers {

    /** The hearing test's frequencies in Hz, lowest first; the test plays the first eight. */
    public static final double[] HEARING_TEST_FREQUENCIES = {125, 250, 500, 1000, 2000, 3000, 4000, 8000};

    /** The WebSocket channel's state by number (1 to 5). */
    public static String webSocketStateName(int state) {
        switch (state) {
            case 1: return "NEW";
            case 2: return "CONNECTED";
            case 3: return "REGISTERED";
            case 4: return "CLOSED";
            case 5: return "ERROR";
            default: return "null";
        }
    }

    /** The room connection's state by number (1 to 4). */
    public static String roomStateName(int state) {
        switch (state) {
            case 1: return "NEW";
            case 2: return "CONNECTED";
            case 3: return "CLOSED";
            case 4: return "ERROR";
            default: return "null";
        }
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** Asks for a record name; an empty field takes defaultName. */
    public static void showRecordNameDialog(Activity activity, String defaultName, RecordNameCallback callback) {
        EditText input = new EditText(activity);
        input.setHint(defaultName);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.record_name)
                .setView(input)
                .setPositiveButton(R.string.yes, new TextInputClickListener(input, callback, defaultName, 0))
                .setNegativeButton(android.R.string.cancel, new ActionClickListener(callback, 0))
                .show();
    }
}
