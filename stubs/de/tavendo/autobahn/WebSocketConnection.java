package de.tavendo.autobahn;

// Stand-in for the Autobahn WebSocket client bundled with the WebRTC demo code, which no registry
// serves: only the members the app calls, handed on to the served Java-WebSocket client
// (org.java-websocket), whose own threads call the observer.

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection implements WebSocket {
  private WebSocketClient client;

  public void connect(URI uri, WebSocket.WebSocketConnectionObserver observer) throws WebSocketException {
    client = new WebSocketClient(uri) {
      @Override
      public void onOpen(ServerHandshake handshake) {
        observer.onOpen();
      }

      @Override
      public void onMessage(String payload) {
        observer.onTextMessage(payload);
      }

      @Override
      public void onMessage(ByteBuffer payload) {
        byte[] bytes = new byte[payload.remaining()];
        payload.get(bytes);
        observer.onBinaryMessage(bytes);
      }

      @Override
      public void onClose(int code, String reason, boolean remote) {
        observer.onClose(code == CloseFrame.NEVER_CONNECTED ? WebSocketConnectionObserver.WebSocketCloseNotification.CANNOT_CONNECT
            : code == CloseFrame.NORMAL ? WebSocketConnectionObserver.WebSocketCloseNotification.NORMAL
            : WebSocketConnectionObserver.WebSocketCloseNotification.CONNECTION_LOST, reason);
      }

      // A failed connect or a lost connection is followed by onClose, which tells the observer.
      @Override
      public void onError(Exception error) {
      }
    };
    client.connect();
  }

  public void sendTextMessage(String payload) {
    client.send(payload);
  }

  public void sendBinaryMessage(byte[] payload) {
    client.send(payload);
  }

  public void disconnect() {
    client.close();
  }
}
