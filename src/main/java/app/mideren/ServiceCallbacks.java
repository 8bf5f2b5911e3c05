/*
 * Moves microphone events and level changes onto the owner's handler, where they run as an
 * AudioTask or a LevelUpdater, so RtcRecorder handles them on the handler's thread.
 */
package app.mideren;

import app.audio.AudioTask;
import app.mic.MicEventListener;
import audio2.LevelListener;

public final class ServiceCallbacks implements MicEventListener, LevelListener {
    public final RtcRecorder owner;

    public ServiceCallbacks(RtcRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Enum state) {
        owner.handler.post(
                new AudioTask(owner, 19, state)
        );
    }

    @Override
    public void onLevelChanged(float level) {
        owner.handler.post(new LevelUpdater(owner, level));
    }
}
