/*
 * Stand-in for ExoPlayer (not served to this build): builds the player's renderers.
 */
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public interface RenderersFactory {

  Renderer[] createRenderers(Handler eventHandler, AudioRendererEventListener audioRendererEventListener);
}
