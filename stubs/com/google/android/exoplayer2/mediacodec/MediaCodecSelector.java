/*
 * Stand-in for ExoPlayer (not served to this build): named by DefaultRenderersFactory's signature
 * only; the stand-in plays PCM and uses no codec.
 */
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {
}
