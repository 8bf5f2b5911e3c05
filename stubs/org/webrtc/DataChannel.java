package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. It keeps the app running; no media or data moves (a later issue brings a transport).

import java.nio.ByteBuffer;

public class DataChannel {
  private final String label;
  private State state = State.CONNECTING;
  private Observer observer;

  DataChannel(String label) {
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

  // Never open here, so nothing is sent.
  public boolean send(Buffer buffer) {
    return false;
  }

  public void dispose() {
    state = State.CLOSED;
    observer = null;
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
