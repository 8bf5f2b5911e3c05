package states;

/**
 * The WebSocket channel's state (1 new, 2 connected, 3 registered, 4 closed, 5 error) as the index
 * WebSocketChannelClient.send switches on: 0 new, 1 connected, 2 registered, 3 closed, 4 error.
 */
public final class RoomStateMapper {
    public static int ordinal(int state) {
        return state - 1;
    }
}
