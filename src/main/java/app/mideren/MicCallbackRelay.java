/*
 * Bridges recorder callbacks to a MicControlViewModel: level changes and events are both posted to
 * the view model's handler rather than applied directly, so they run on that handler's thread in
 * arrival order.
 */
package app.mideren;

import app.mic.MicEventListener;
import audio2.LevelListener;
import app.audio.AudioTask;

public final class MicCallbackRelay implements MicEventListener, LevelListener {
    public final MicControlViewModel viewModel;

    public MicCallbackRelay(MicControlViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLevelChanged(float level) {
        MicViewModel micViewModel = this.viewModel;
        micViewModel.handler.post(new LevelUpdater(micViewModel, level));
    }

    @Override
    public void onEvent(Enum event) {
        // Only NsdEvent values are accepted; any other enum throws ClassCastException here, on the
        // caller's thread.
        NsdEvent nsdEvent = (NsdEvent) event;
        MicViewModel micViewModel = this.viewModel;
        micViewModel.handler.post(new AudioTask(micViewModel, 19, nsdEvent));
    }
}
