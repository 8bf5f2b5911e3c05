package state;

/** Process-wide switches. volumeKeysEnabled: the volume keys go to the app instead of the system. */
public final class AppState {
    public static boolean volumeKeysEnabled;
}
