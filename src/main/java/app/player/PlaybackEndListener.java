package app.player;

import com.evnovio.recorder.engine.media.player.TrackList;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.google.android.exoplayer2.Player;

/**
 * Advances through the shared playlist when playback ends; on the last record it stops playing
 * instead of wrapping to the first.
 */
public final class PlaybackEndListener implements Player.Listener {

    public final RecordPlayer controller;
    public final PlaylistHolder playlist;

    public PlaybackEndListener(RecordPlayer controller, PlaylistHolder playlist) {
        this.controller = controller;
        this.playlist = playlist;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            // ENDED is reported before the next record starts, so listeners see it ahead of any
            // RESUMED from play.
            controller.stateListener.onStateChanged(PlayerState.ENDED);
            TrackList cursor = playlist.playlist;
            boolean isEnd;
            // Every read or write of the index holds the cursor lock, but the end check and the
            // advance take it separately.
            synchronized (cursor) {
                isEnd = cursor.isCurrentLast();
            }
            if (isEnd) {
                controller.player.setPlayWhenReady(false);
            } else {
                TrackList nextCursor = playlist.playlist;
                Object next;
                synchronized (nextCursor) {
                    // Advance to the next record, clamped to the last one
                    // Clamping keeps the index in range even if it moved between the two locked
                    // blocks; items must be non-empty here.
                    next = nextCursor.next();
                }
                MicRecord record = (MicRecord) next;
                controller.play(controller.player, record);
            }
            // Runs after either branch, so the timer is stopped even when the next record has
            // started.
            controller.stopTimer();
        }
    }
}
