package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. It keeps the app running; no media or data moves (a later issue brings a transport).

public class Logging {
  public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

  public static void enableLogToDebugOutput(Severity severity) {
  }
}
