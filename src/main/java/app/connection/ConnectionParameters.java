package app.connection;

import java.util.List;

import rtc.TurnServer;

/** Where and how to join a WebRTC room: the signalling WebSocket, the room and the ICE servers. */
public final class ConnectionParameters {
    public final String wssUrl;
    public final String roomId;
    public final String iceServerUrl;
    public final List<TurnServer> turnServers;

    public ConnectionParameters(String wssUrl, String roomId, String iceServerUrl, List<TurnServer> turnServers) {
        this.wssUrl = wssUrl;
        this.roomId = roomId;
        this.iceServerUrl = iceServerUrl;
        this.turnServers = turnServers;
    }
}
