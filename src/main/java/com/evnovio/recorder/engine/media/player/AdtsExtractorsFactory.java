/*
 * Gives ExoPlayer exactly one extractor, for ADTS streams, with constant-bitrate seeking enabled
 * so streams without an index can still seek.
 */
package com.evnovio.recorder.engine.media.player;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

public class AdtsExtractorsFactory implements ExtractorsFactory {
    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new AdtsExtractor(0,AdtsExtractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING)};
    }
}
