package app.room;

/** The room this device uses now; the invite links carry its id. */
public final class RoomSession {
    private static final RoomSession INSTANCE = new RoomSession();

    public String roomId;

    public static RoomSession getInstance() {
        return INSTANCE;
    }
}
