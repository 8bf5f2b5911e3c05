/*
 * Enumerates lifecycle states covering playback, recording, both at once, and release.
 */
package com.evnovio.recorder.engine.audio;

public enum State {
    IDLE,
    INITIALIZED,
    PLAYBACK,
    PLAYBACK_PAUSED,
    RECORDING,
    PLAYBACK_RECORDING,
    RELEASED
}
