package state;

/**
 * App-wide state. volumeKeysEnabled is on while the hearing test without headphones runs: the
 * volume keys then answer "I hear it" (MainActivity.dispatchKeyEvent) instead of changing the
 * volume.
 */
public final class AppState {

    public static boolean volumeKeysEnabled;
}
