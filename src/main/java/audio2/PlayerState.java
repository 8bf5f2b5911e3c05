/*
 * Seven player states, from idle through playback and recording to released.
 */
package audio2;

public enum PlayerState {
    IDLE,
    INITIALIZED,
    PLAYBACK,
    PLAYBACK_PAUSED,
    RECORDING,
    PLAYBACK_RECORDING,
    RELEASED
}
