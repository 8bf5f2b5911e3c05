/*
 * Passes player state and playback progress into a PlayerViewModel's LiveData, and rewinds the
 * shared RecordPlayer when playback ends.
 */
package app.viewmodel;

import app.player.PlayerState;
import app.player.RecordPlayer;

public final class PlayerStateListener {
    public final PlayerViewModel playerModel;

    public PlayerStateListener(PlayerViewModel viewModel) {
        playerModel = viewModel;
    }

    public final void onStateChanged(PlayerState state) {
        // setValue must be called on the main thread, so the player must deliver state changes
        // there.
        playerModel.playbackState.setValue(state);

        // The ENDED state is published before the seek to fraction 0.0, so the next play starts
        // from the beginning.
        if (state == PlayerState.ENDED) {
            RecordPlayer player = playerModel.recorder;
            player.seekToFraction(0.0);
        }
    }

    /** Publishes the played fraction of the record, 0 to 1. */
    public final void onProgress(double progress) {
        playerModel.recordsUpdates.setValue(progress);
    }
}
