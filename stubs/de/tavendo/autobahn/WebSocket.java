package de.tavendo.autobahn;

// Stand-in for the Autobahn WebSocket client bundled with the WebRTC demo code, which no registry
// serves: only the members the app calls, handed on to the served Java-WebSocket client
// (org.java-websocket), whose own threads call the observer.

public interface WebSocket {

  interface WebSocketConnectionObserver {
    enum WebSocketCloseNotification { NORMAL, CANNOT_CONNECT, CONNECTION_LOST, PROTOCOL_ERROR, INTERNAL_ERROR, SERVER_ERROR, RECONNECT }

    void onOpen();

    void onClose(WebSocketCloseNotification code, String reason);

    void onTextMessage(String payload);

    void onRawTextMessage(byte[] payload);

    void onBinaryMessage(byte[] payload);
  }
}
