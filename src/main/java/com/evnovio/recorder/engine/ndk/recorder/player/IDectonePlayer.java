/*
 * Contract for a player of microphone records: init loads a record, play, pause and seekTo control
 * it, and release ends it; listeners can be added and removed.
 */
package com.evnovio.recorder.engine.ndk.recorder.player;

import androidx.annotation.Nullable;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

public interface IDectonePlayer {

    /**
     * @note must be called with foreground listener
     */
    void setEventListener(EventListener listener);

    void init(MicRecord record);

    @Nullable
    MicRecord getCurrentSource();

    boolean isPlaying();

    DectonePlayerState getState();

    void removeEventListener(EventListener listener);

    void release();

    void play();

    void pause();

    void seekTo(long progress);

    /**
     * State changes arrive as plain ints, progress as a long position, and failures as
     * DectonePlayerException.
     */
    interface EventListener {

        void onStateChanged(int state);

        void onProgressChanged(long progress);

        void onError(DectonePlayerException e);

    }

}
