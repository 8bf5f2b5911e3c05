package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. An offer carries where its peer connection listens (a loopback socket address);
// once both descriptions are set on both sides, the data channels open over that socket.

public final class CandidatePairChangeEvent {
  public final String reason;

  CandidatePairChangeEvent(String reason) {
    this.reason = reason;
  }
}
