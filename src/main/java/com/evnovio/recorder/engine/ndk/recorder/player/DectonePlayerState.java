/*
 * Holds a player state as one int chosen from the constants, each a distinct power of two. The
 * State annotation has source retention, so lint and the IDE check annotated ints at build time
 * only. The public field can be changed directly; it starts as uninitialized, and isPlaying
 * compares it with the playing value.
 */
package com.evnovio.recorder.engine.ndk.recorder.player;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DectonePlayerState {

    public final static int STATE_UNINITIALIZED = 1;
    public final static int STATE_IDLE = 2;
    public final static int STATE_PREPARED = 4;
    public final static int STATE_PLAYING = 8;
    public final static int STATE_PAUSED = 16;
    public final static int STATE_RELEASED = 32;
    public final static int STATE_EOF = 128;
    public final static int STATE_TRANSITION = 64;
    public int mCurrentState = STATE_UNINITIALIZED;


    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @IntDef({STATE_UNINITIALIZED, STATE_IDLE, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED,
            STATE_RELEASED, STATE_TRANSITION, STATE_EOF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

}
