package state;

/**
 * App-wide state. volumeKeysEnabled is on while the hearing test without headphones runs: the
 * volume keys then answer "I hear it" (MainActivity.dispatchKeyEvent) instead of changing the
 * volume, and the test plays each tone until it is answered (HearingTestViewModel.begin).
 */
public final class AppState {

    public static boolean volumeKeysEnabled;
}
