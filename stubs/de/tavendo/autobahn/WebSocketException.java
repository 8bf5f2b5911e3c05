package de.tavendo.autobahn;

// Stand-in for the Autobahn WebSocket client bundled with the WebRTC demo code, which no registry
// serves: only the members the app calls. It has no transport yet (a later issue brings one), so a
// connect reports at once, on its own thread, that the connection could not be made.

public class WebSocketException extends Exception {
  public WebSocketException(String message) {
    super(message);
  }
}
