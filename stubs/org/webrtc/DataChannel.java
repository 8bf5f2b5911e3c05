package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. An offer carries where its peer connection listens (a loopback socket address);
// once both descriptions are set on both sides, the data channels open over that socket.

import java.nio.ByteBuffer;

public class DataChannel {
  private final String label;
  private final PeerConnection connection;
  // Both ends of a channel carry the same id: its creator's index, doubled, plus 1 on the answerer.
  int id;
  private volatile State state = State.CONNECTING;
  private volatile Observer observer;

  DataChannel(PeerConnection connection, String label) {
    this.connection = connection;
    this.label = label;
  }

  public String label() {
    return label;
  }

  public State state() {
    return state;
  }

  public void registerObserver(Observer observer) {
    this.observer = observer;
  }

  // Each buffer reaches the other end's observer, in order, while the channel is open.
  public boolean send(Buffer buffer) {
    return state == State.OPEN && connection.send(id, buffer);
  }

  public void dispose() {
    state = State.CLOSED;
    observer = null;
  }

  void setState(State state) {
    this.state = state;
    Observer current = observer;
    if (current != null) {
      current.onStateChange();
    }
  }

  void deliver(Buffer buffer) {
    Observer current = observer;
    if (current != null) {
      current.onMessage(buffer);
    }
  }

  public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

  public static class Init {
    public boolean ordered = true;
  }

  public static class Buffer {
    public final ByteBuffer data;
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }

  public interface Observer {
    void onBufferedAmountChange(long previousAmount);

    void onStateChange();

    void onMessage(Buffer buffer);
  }
}
