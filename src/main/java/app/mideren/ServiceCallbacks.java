package app.mideren;

import app.audio.AudioTask;
import app.events.MicEventListener;
import app.recording.RecorderCallback;

/**
 * Posts session events to the owner's handler, so state and level changes are handled on that
 * handler's thread rather than the caller's.
 */
public final class ServiceCallbacks implements MicEventListener, RecorderCallback {
    public final RtcRecorder owner;

    public ServiceCallbacks(RtcRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(Enum state) {
        owner.handler.post(
                new AudioTask(owner, 19, state)
        );
    }

    @Override
    public void onVolumeChanged(float level) {
        owner.handler.post(new LevelUpdater(owner, level));
    }
}
