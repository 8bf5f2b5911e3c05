package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. An offer carries where its peer connection listens (a loopback socket address);
// once both descriptions are set on both sides, the data channels open over that socket.

public class Logging {
  public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

  public static void enableLogToDebugOutput(Severity severity) {
  }
}
