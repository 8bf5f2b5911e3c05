/*
 * Stand-in for ExoPlayer (not served to this build): the AudioProcessor contract the app's
 * processor implements (16-bit PCM in, configured by sample rate, channel count and encoding).
 */
package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface AudioProcessor {

  ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

  /** Returns whether the processor must be flushed before it takes input in this format. */
  boolean configure(int sampleRateHz, int channelCount, int encoding);

  boolean isActive();

  int getOutputChannelCount();

  int getOutputEncoding();

  int getOutputSampleRateHz();

  void queueInput(ByteBuffer buffer);

  void queueEndOfStream();

  ByteBuffer getOutput();

  boolean isEnded();

  void flush();

  void reset();
}
