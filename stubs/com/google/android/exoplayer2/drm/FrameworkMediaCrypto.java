/*
 * Stand-in for ExoPlayer (not served to this build): named by DefaultRenderersFactory's signature
 * only; records carry no DRM.
 */
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
}
