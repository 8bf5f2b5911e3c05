package de.tavendo.autobahn;

// Stand-in for the Autobahn WebSocket client bundled with the WebRTC demo code, which no registry
// serves: only the members the app calls, handed on to the served Java-WebSocket client
// (org.java-websocket), whose own threads call the observer.

public class WebSocketException extends Exception {
  public WebSocketException(String message) {
    super(message);
  }
}
