package roomserver;

// Stand-in for the room (signalling) server the app's WebRTC path talks to (the setting
// signaling_server_url), a WebSocket server on the served Java-WebSocket (org.java-websocket).
// A client's text {"join":"<room>"} is answered {"msg":"joined"}; once a room holds two peers each
// hears {"msg":"connect"}; binary frames go on unchanged, as binary, to the other peers of the room;
// a peer leaving sends {"msg":"disconnect"} to the others.

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class RoomServer extends WebSocketServer {
  // Guarded by itself: the server's own stop holds the server's monitor while it waits for its threads.
  private final Map<WebSocket, String> roomOf = new HashMap<>();
  private final CountDownLatch started = new CountDownLatch(1);
  private volatile Exception failure;

  private RoomServer(int port) {
    super(new InetSocketAddress(port));
    setReuseAddr(true);
  }

  /** Starts a server on the port (0: a free one) and returns once it listens. */
  public static RoomServer start(int port) throws Exception {
    RoomServer server = new RoomServer(port);
    server.start();
    server.started.await();
    if (server.failure != null) {
      throw server.failure;
    }
    return server;
  }

  /** Usage: RoomServer [port], 8089 when none is given (the setting's default). */
  public static void main(String[] args) throws Exception {
    RoomServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    System.out.println("Room server on ws://localhost:" + server.getPort() + "/ws");
  }

  private List<WebSocket> others(WebSocket peer, String room) {
    List<WebSocket> others = new ArrayList<>();
    roomOf.forEach((other, itsRoom) -> {
      if (other != peer && itsRoom.equals(room)) {
        others.add(other);
      }
    });
    return others;
  }

  @Override
  public void onMessage(WebSocket peer, String message) {
    String room = JsonParser.parseString(message).getAsJsonObject().get("join").getAsString();
    synchronized (roomOf) {
      roomOf.put(peer, room);
      peer.send("{\"msg\":\"joined\"}");
      List<WebSocket> others = others(peer, room);
      if (others.size() == 1) {
        others.get(0).send("{\"msg\":\"connect\"}");
        peer.send("{\"msg\":\"connect\"}");
      }
    }
  }

  @Override
  public void onMessage(WebSocket peer, ByteBuffer message) {
    synchronized (roomOf) {
      for (WebSocket other : others(peer, roomOf.get(peer))) {
        other.send(message.duplicate());
      }
    }
  }

  @Override
  public void onClose(WebSocket peer, int code, String reason, boolean remote) {
    synchronized (roomOf) {
      for (WebSocket other : others(peer, roomOf.remove(peer))) {
        other.send("{\"msg\":\"disconnect\"}");
      }
    }
  }

  @Override
  public void onOpen(WebSocket peer, ClientHandshake handshake) {
  }

  // A peer's error closes its connection (onClose); the server's own (it cannot listen) ends start.
  @Override
  public void onError(WebSocket peer, Exception error) {
    if (peer == null) {
      failure = error;
      started.countDown();
    }
  }

  @Override
  public void onStart() {
    started.countDown();
  }
}
