/*
 * Stand-in for ExoPlayer (not served to this build): named by DefaultRenderersFactory's signature
 * only.
 */
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
