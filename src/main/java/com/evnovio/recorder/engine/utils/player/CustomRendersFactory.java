/*
 * Builds the player's renderers the way the default ExoPlayer factory does, except that every
 * audio renderer is handed the one audio processor given to the constructor.
 */
package com.evnovio.recorder.engine.utils.player;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.ArrayList;

public class CustomRendersFactory extends DefaultRenderersFactory {
    private final AudioProcessor mAudioProcessor;

    public CustomRendersFactory(Context context, AudioProcessor audioProcessor){
        super(context);
        this.mAudioProcessor = audioProcessor;
    }

    @Override
    protected void buildAudioRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys, AudioProcessor[] audioProcessors, Handler eventHandler, AudioRendererEventListener eventListener, ArrayList<Renderer> out) {

        // The audioProcessors argument is not used: the renderers receive a one-element array
        // holding only the stored processor, so that processor alone sees the decoded audio.
        super.buildAudioRenderers(context, extensionRendererMode, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, new AudioProcessor[]{mAudioProcessor}, eventHandler, eventListener, out);

    }
}
