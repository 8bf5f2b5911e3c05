package app.player;

/**
 * A record player's state as its listeners see it.
 */
public enum PlayerState {
        IDLE,
        RESUMED,
        PAUSED,
        ENDED
}
