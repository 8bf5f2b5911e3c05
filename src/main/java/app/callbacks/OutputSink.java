/*
 * Turns the three save callbacks of a recording into MicStatus events, each posted through one
 * MicEventViewModel.
 */
package app.callbacks;

import app.mideren.MicStatus;
import app.model.RecordingInfo;
import app.viewmodel.MicEventViewModel;

/** Kind 1: the transmitter's recording listener; each save outcome becomes a MicStatus event. */
public final class OutputSink implements RecordingInfo {
    public final MicEventViewModel viewModel;
    public final int kind;

    public OutputSink(MicEventViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onSaveStarted() {
        // Each callback keeps no state and posts one event, so repeated calls post repeated
        // events.
        viewModel.postEvent(MicStatus.RECORD_SAVE_STARTED);
    }

    @Override
    public void onSaved() {
        viewModel.postEvent(MicStatus.RECORD_SAVED);
    }

    @Override
    public void onSaveFailed() {
        viewModel.postEvent(MicStatus.RECORD_SAVING_FAIL);
    }
}
