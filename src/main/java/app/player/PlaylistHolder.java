package app.player;

import app.color.PlaylistCursor;

import java.util.ArrayList;

public final class PlaylistHolder {

    public final PlaylistCursor playlist;

    /**
     * The cursor wraps this list, and callers lock on the cursor to read or move its index.
     */
    public PlaylistHolder(ArrayList micRecords) {
        playlist = new PlaylistCursor(micRecords);
    }
}
