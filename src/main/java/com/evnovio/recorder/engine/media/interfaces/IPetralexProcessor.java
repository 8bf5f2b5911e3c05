/*
 * Declares a processor that is configured with sample rate and channels, then turns short sample
 * arrays into new ones using options.
 */
package com.evnovio.recorder.engine.media.interfaces;

import com.evnovio.petralex.PetralexOptions;

public interface IPetralexProcessor {
    boolean configure(int sampleRate,int channels);
    short[] process(short[] input,PetralexOptions opts);
}
