/*
 * A RecordingCallback that, when done, passes its stored room parameters and the callback it was
 * given to the view model's micEvents.connect, which chains a room join after another step
 * finishes.
 */
package actions;

import app.connection.ConnectionParameters;
import app.recording.RecordingCallback;
import app.viewmodel.MicEventViewModel;

/** Kind 8: once the microphone is initialised, joins the room given by the parameters. */
public final class ConnectAction implements RecordingCallback {
    public final MicEventViewModel viewModel;
    public final ConnectionParameters parameters;
    public final RecordingCallback callback;
    public final int kind;

    public ConnectAction(MicEventViewModel viewModel, ConnectionParameters parameters, RecordingCallback callback, int kind) {
        this.viewModel = viewModel;
        this.parameters = parameters;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        // The stored callback is not invoked here; it is passed on to connect together with the
        // parameters.
        viewModel.micEvents.connect(parameters, callback);
    }
}
