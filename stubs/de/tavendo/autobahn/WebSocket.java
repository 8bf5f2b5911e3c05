package de.tavendo.autobahn;

// Stand-in for the Autobahn WebSocket client bundled with the WebRTC demo code, which no registry
// serves: only the members the app calls. It has no transport yet (a later issue brings one), so a
// connect reports at once, on its own thread, that the connection could not be made.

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
