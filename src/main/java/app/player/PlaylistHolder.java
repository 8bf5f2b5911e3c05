/*
 * Holds one TrackList built from the given record list and the value 0, exposed through the final
 * playlist field.
 */
package app.player;

import com.evnovio.recorder.engine.media.player.TrackList;

import java.util.ArrayList;

public final class PlaylistHolder {

    public final TrackList playlist;

    public PlaylistHolder(ArrayList micRecords) {
        playlist = new TrackList(micRecords, 0);
    }
}
