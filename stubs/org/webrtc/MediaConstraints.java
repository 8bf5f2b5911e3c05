package org.webrtc;

// Stand-in for Android WebRTC (org.webrtc), which no registry serves for this host: only the members
// the app calls. It keeps the app running; no media or data moves (a later issue brings a transport).

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
  public final List<KeyValuePair> mandatory = new ArrayList<>();
  public final List<KeyValuePair> optional = new ArrayList<>();

  public static class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }
}
