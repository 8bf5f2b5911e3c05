/*
 * Stand-in for ExoPlayer (not served to this build): what a RenderersFactory builds.
 */
package com.google.android.exoplayer2;

public interface Renderer {
}
