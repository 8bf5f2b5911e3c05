package app.connection;

/** One TURN server of a room: its URL and credentials. */
public final class TurnData {
    public final String url;
    public final String username;
    public final String password;

    public TurnData(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }
}
