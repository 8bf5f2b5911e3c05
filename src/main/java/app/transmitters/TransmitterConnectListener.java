/*
 * A click listener bound to one transmitter row. On a click it reads the name at its row position
 * and asks the fragment's view model to connect to that name, passing a callback that only logs
 * the name.
 */
package app.transmitters;

import android.util.Log;
import android.view.View;

import app.records.DeviceAdapter;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;

/** Connect button of a transmitter row: connects to that transmitter; CONNECTED opens the receiver. */
public final class TransmitterConnectListener implements View.OnClickListener {
    public final ReceiverPrepareFragment fragment;
    public final DeviceAdapter adapter;
    /**
     * Fixed when the listener is built, while the name array is read only at click time.
     */
    public final int position;

    public TransmitterConnectListener(ReceiverPrepareFragment fragment, DeviceAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's data is cast to a String array on every click; a position past the array's
        // end throws.
        String name = ((String[]) adapter.data)[position];
        fragment.viewModel.connect(name, () -> Log.d("ReceiverPrepareFragment", "Connecting to " + name));
    }
}
