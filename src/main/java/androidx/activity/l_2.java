package androidx.activity;

import app.player.ProgressTimerTask;
import app.player.RecordPlayer;

/**
 * Runnable lambdas merged into one class; kind picks the body: 28 reports a record's playback
 * progress from ProgressTimerTask.
 */
public final class l_2 implements Runnable {

    public final Object owner;
    public final int kind;

    public l_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28: {
                RecordPlayer recordPlayer = ((ProgressTimerTask) owner).player;
                // Until the record is prepared the duration is not positive, and the tick is skipped.
                if (recordPlayer.player != null) {
                    long duration = recordPlayer.player.getDuration();
                    if (duration > 0) {
                        recordPlayer.stateListener.onProgress(recordPlayer.player.getCurrentPosition() * 1.0 / duration);
                    }
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
