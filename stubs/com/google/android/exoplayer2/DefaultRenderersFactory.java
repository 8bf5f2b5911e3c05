/*
 * Stand-in for ExoPlayer (not served to this build). Its one audio renderer writes PCM through the
 * given AudioProcessors to an AudioTrack; subclasses change the processors in buildAudioRenderers.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioTrackRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.ArrayList;

public class DefaultRenderersFactory implements RenderersFactory {

  public static final int EXTENSION_RENDERER_MODE_OFF = 0;

  private final Context context;

  public DefaultRenderersFactory(Context context) {
    this.context = context;
  }

  /**
   * This stub returns only one audio renderer with an empty processor list, while ExoPlayer's
   * factory also builds video, text and metadata renderers.
   */
  @Override
  public Renderer[] createRenderers(Handler eventHandler, AudioRendererEventListener audioRendererEventListener) {
    ArrayList<Renderer> out = new ArrayList<>();
    buildAudioRenderers(context, EXTENSION_RENDERER_MODE_OFF, null, null, false, new AudioProcessor[0],
        eventHandler, audioRendererEventListener, out);
    return out.toArray(new Renderer[0]);
  }

  protected void buildAudioRenderers(Context context, int extensionRendererMode,
      MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
      boolean playClearSamplesWithoutKeys, AudioProcessor[] audioProcessors, Handler eventHandler,
      AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
    out.add(new AudioTrackRenderer(audioProcessors));
  }
}
