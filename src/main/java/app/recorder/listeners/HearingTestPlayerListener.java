/*
 * Starts a MediaPlayer as soon as it reports being prepared, with no other checks.
 */
package app.recorder.listeners;

import android.media.MediaPlayer;

public final class HearingTestPlayerListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
        player.start();
    }
}
