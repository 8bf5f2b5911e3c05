package app.mideren;

import app.micevents.MicEventListener;
import app.recorder.RecorderCallback;
import app.tasks.TaskRunnable;

/**
 * Moves level and event callbacks, which arrive on other threads, onto the view model's handler.
 */
public final class MicCallbackRelay implements MicEventListener, RecorderCallback {
    public final MicControlViewModel viewModel;

    public MicCallbackRelay(MicControlViewModel micControlViewModel) {
        this.viewModel = micControlViewModel;
    }

    @Override
    public void onLevelChanged(float f) {
        MicViewModel micViewModel = this.viewModel;
        micViewModel.handler.post(new LevelUpdater(micViewModel, f));
    }

    @Override
    public void onEvent(Enum event) {
        // Only NsdEvent values are accepted; any other enum throws ClassCastException here, on the
        // calling thread.
        NsdEvent nsdEvent = (NsdEvent) event;
        MicViewModel micViewModel = this.viewModel;
        micViewModel.handler.post(new TaskRunnable(micViewModel, 19, nsdEvent));
    }
}
