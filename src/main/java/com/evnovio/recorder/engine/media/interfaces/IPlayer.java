/*
 * Declares a track player. It is prepared on a data source of tracks, then driven by play, pause,
 * next, previous and seek, and it reports progress and playback state to a listener.
 */
package com.evnovio.recorder.engine.media.interfaces;

import app.player.PlayerState;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.evnovio.recorder.engine.utils.Result;

public interface IPlayer {

    void prepareOnNewDataSource(ITrackDataSource<ITrack> tracks, Result result);

    void setProcessor(AudioProcessor processor);

    void setListener(IListener listener);

    void release();

    void play();

    void previous();

    void pause();

    void next();

    void seek(double progress);

    interface IListener {
        void onProgress(double progress);

        void onPlayback(PlayerState state);
    }
}
