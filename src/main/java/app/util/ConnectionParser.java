package app.util;

import app.connection.ConnectionParameters;
import connection.ConnectionFactory;

/** Turns the room code of an invite link into the parameters of that room. */
public final class ConnectionParser {
    public static ConnectionParameters parse(String code) {
        return ConnectionFactory.forRoom(code);
    }
}
