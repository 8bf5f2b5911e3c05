package app.player;

import app.color.PlaylistCursor;
import app.state.PlayerState;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

import e2.f2_2;
import e2.k0_2;

import java.util.List;

/**
 * Advances through the shared playlist when playback ends; on the last record it calls v(false)
 * instead of wrapping to the first.
 */
public final class PlaybackEndListener implements f2_2 {

    public final RecordPlayer controller;
    public final PlaylistHolder playlist;

    public PlaybackEndListener(RecordPlayer controller, PlaylistHolder playlist) {
        this.controller = controller;
        this.playlist = playlist;
    }

    @Override
    public final void v(int state) {
        // 4 is the state in which playback has ended
        if (state == 4) {
            // ENDED is reported before the next record starts, so listeners see it ahead of any
            // RESUMED from play.
            controller.stateListener.onStateChanged(PlayerState.ENDED);
            ((k0_2) controller.player).A();
            PlaylistCursor cursor = playlist.playlist;
            boolean isEnd;
            // Every read or write of the index holds the cursor lock, but the end check and the
            // advance take it separately.
            synchronized (cursor) {
                isEnd = cursor.index == ((List) cursor.items).size() - 1;
            }
            if (isEnd) {
                ((k0_2) controller.player).v(false);
            } else {
                PlaylistCursor nextCursor = playlist.playlist;
                Object next;
                synchronized (nextCursor) {
                    // Advance to the next record, clamped to the last one
                    int index;
                    // Clamping keeps the index in range even if it moved between the two locked
                    // blocks; items must be non-empty here.
                    if (++nextCursor.index > ((List) nextCursor.items).size() - 1) {
                        index = ((List) nextCursor.items).size() - 1;
                    } else {
                        index = nextCursor.index;
                    }
                    nextCursor.index = index;
                    next = ((List) nextCursor.items).get(index);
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
