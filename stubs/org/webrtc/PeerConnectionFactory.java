package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. An offer carries where its peer connection listens (a loopback socket address);
// once both descriptions are set on both sides, the data channels open over that socket.

import android.content.Context;

public class PeerConnectionFactory {

  public static Builder builder() {
    return new Builder();
  }

  public static void initialize(InitializationOptions options) {
  }

  public static void stopInternalTracingCapture() {
  }

  public static void shutdownInternalTracer() {
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
    return new PeerConnection(observer);
  }

  public void dispose() {
  }

  public static class Builder {
    public PeerConnectionFactory createPeerConnectionFactory() {
      return new PeerConnectionFactory();
    }
  }

  public static class InitializationOptions {
    public static Builder builder(Context context) {
      return new Builder();
    }

    public static class Builder {
      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions();
      }
    }
  }
}
