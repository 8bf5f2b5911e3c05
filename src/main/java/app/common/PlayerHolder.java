package app.common;

import app.player.RecordPlayer;

/**
 * The one RecordPlayer of the process, shared by every PlayerViewModel; created under lock.
 */
public final class PlayerHolder {

    public static final Object lock = new Object();
    public static RecordPlayer instance;

    private PlayerHolder() {
    }
}
