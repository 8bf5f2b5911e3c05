/*
 * Immutable amplitude and timestamp pair with a readable toString, for example
 * Progress{amplitude=12, timestamp=500}.
 */
package com.evnovio.recorder.engine;

import androidx.annotation.NonNull;

public class Progress {
  public final byte amplitude;
  public final long timestamp;

  public Progress(byte amplitude, long timestamp) {
    this.amplitude = amplitude;
    this.timestamp = timestamp;
  }

  @NonNull
  @Override
  public String toString() {
    return "Progress{" +
      "amplitude=" + amplitude +
      ", timestamp=" + timestamp +
      '}';
  }
}
