package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. It keeps the app running; no media or data moves (a later issue brings a transport).

public final class CandidatePairChangeEvent {
  public final String reason;

  CandidatePairChangeEvent(String reason) {
    this.reason = reason;
  }
}
