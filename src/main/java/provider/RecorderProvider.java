package provider;

import recording.RecorderSession;

/**
 * Holds the one RecorderSession of the app; RecorderViewModel2 creates it under lock.
 */
public final class RecorderProvider {
    public static final Object lock = new Object();
    public static RecorderSession instance;

    private RecorderProvider() {
    }
}
