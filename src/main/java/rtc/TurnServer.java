package rtc;

/** One TURN server of a room: its URL and credentials. */
public final class TurnServer {
    public final String url;
    public final String username;
    public final String password;

    public TurnServer(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }
}
