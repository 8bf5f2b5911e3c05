/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2 is not served to this build): the constants
 * the records player uses.
 */
package com.google.android.exoplayer2;

public final class C {

  public static final long TIME_UNSET = Long.MIN_VALUE + 1;

  /** android.media.AudioFormat.ENCODING_PCM_16BIT. */
  public static final int ENCODING_PCM_16BIT = 2;

  /** android.media.AudioAttributes.CONTENT_TYPE_MUSIC. */
  public static final int CONTENT_TYPE_MUSIC = 2;

  /** android.media.AudioAttributes.USAGE_MEDIA. */
  public static final int USAGE_MEDIA = 1;

  private C() {
  }
}
