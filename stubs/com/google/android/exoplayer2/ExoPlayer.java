/*
 * Stand-in for ExoPlayer (not served to this build). The player built here plays local 16-bit PCM
 * WAV files (what the AACFile stand-in writes) through the renderers' AudioProcessors into an
 * android.media.AudioTrack. Audio focus is not requested.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public interface ExoPlayer extends Player {

  void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus);

  final class Builder {

    private final Context context;
    private RenderersFactory renderersFactory;

    public Builder(Context context) {
      this.context = context;
      this.renderersFactory = new DefaultRenderersFactory(context);
    }

    public Builder setRenderersFactory(RenderersFactory renderersFactory) {
      this.renderersFactory = renderersFactory;
      return this;
    }

    /** Listeners are called on the looper of the building thread, or the main looper. */
    public ExoPlayer build() {
      Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
      return new ExoPlayerImpl(renderersFactory, new DefaultDataSourceFactory(context, null), looper);
    }
  }
}
