package de.tavendo.autobahn;

// Stand-in for the Autobahn WebSocket client bundled with the WebRTC demo code, which no registry
// serves: only the members the app calls. It has no transport yet (a later issue brings one), so a
// connect reports at once, on its own thread, that the connection could not be made.

import java.net.URI;

public class WebSocketConnection implements WebSocket {
  private WebSocket.WebSocketConnectionObserver observer;

  public void connect(URI uri, WebSocket.WebSocketConnectionObserver observer) throws WebSocketException {
    this.observer = observer;
    new Thread(() -> observer.onClose(WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT,
        "No WebSocket transport on this host: " + uri)).start();
  }

  public void sendTextMessage(String payload) {
  }

  public void sendBinaryMessage(byte[] payload) {
  }

  public void disconnect() {
    if (observer != null) {
      observer.onClose(WebSocketConnectionObserver.WebSocketCloseNotification.NORMAL, "disconnect");
      observer = null;
    }
  }
}
