/*
 * Each timer tick posts a DispatchRunnable holding this task and 28 to the player's handler, which
 * moves the work off the timer thread.
 */
package app.player;

import androidx.activity.DispatchRunnable;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {

    public final RecordPlayer player;

    public ProgressTimerTask(RecordPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public final void run() {
        player.handler.post(new DispatchRunnable(this, 28));
    }
}
