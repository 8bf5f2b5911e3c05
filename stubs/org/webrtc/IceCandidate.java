package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. It keeps the app running; no media or data moves (a later issue brings a transport).

public class IceCandidate {
  public final String sdpMid;
  public final int sdpMLineIndex;
  public final String sdp;

  public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
    this.sdpMid = sdpMid;
    this.sdpMLineIndex = sdpMLineIndex;
    this.sdp = sdp;
  }
}
