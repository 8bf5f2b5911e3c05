/*
 * One class serves several listener roles, with kind picking the log line for completion and
 * failure events, while inset handling does not depend on kind.
 */
package app.media.internal;

import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.recording.RecordingCallback;

import com.google.android.gms.tasks.OnFailureListener;

public final class DispatchCallback implements RecordingCallback, OnFailureListener, OnApplyWindowInsetsListener {

    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDone() {
        // Kinds 21 to 24 log a success line; 20 and any other value log nothing.
        switch (kind) {
            case 20:
                break;

            case 21:

                Log.i("y", "Transmitter created successfully!");

                break;

            case 22:

                Log.d("ReceiverFragment", "Speaker initialized successfully.");

                break;

            case 23:

                Log.d("ReceiverPrepareFragment", "Speaker initialized successfully.");

                break;

            case 24:

                Log.d("ReceiverPrepareFragment", "Speaker initialized successfully.");

                break;
        }
    }

    @Override
    public void onFailure(final Exception e) {

        switch (kind) {
            case 25:

                // String.valueOf turns a null localized message into the text null instead of
                // throwing.
                Log.d("ReceiverPrepareFragment", String.valueOf(e.getLocalizedMessage()));

                break;

            // Every kind other than 25, including the completion kinds, logs the plain message
            // with an arrow prefix.
            default:

                Log.d("TransmitterFragment", "----> " + e.getMessage());

                break;
        }
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View v, WindowInsetsCompat insets) {

        // System bar inset types.
        int types = WindowInsetsCompat.Type.systemBars();

        Insets barInsets = insets.getInsets(types);

        // Left, right and bottom padding follow the bar insets while top padding is forced to 0,
        // and the insets are returned as received.
        v.setPadding(barInsets.left, 0, barInsets.right, barInsets.bottom);

        return insets;
    }
}
