/*
 * Stand-in for ExoPlayer (not served to this build): the Player members the records player calls.
 */
package com.google.android.exoplayer2;

public interface Player {

  int STATE_IDLE = 1;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  /** Called on the thread that built the player. */
  interface Listener {
    default void onPlaybackStateChanged(int playbackState) {
    }
  }

  void addListener(Listener listener);

  void removeListener(Listener listener);

  void setMediaItem(MediaItem mediaItem);

  void prepare();

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  /** The duration in ms, or C.TIME_UNSET while nothing is prepared. */
  long getDuration();

  long getCurrentPosition();

  void stop();

  void release();
}
