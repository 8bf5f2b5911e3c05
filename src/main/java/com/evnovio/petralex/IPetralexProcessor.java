package com.evnovio.petralex;

/**
 * A processor of the engine: configured for the sample rate and channel count of its input, it
 * turns each input frame into the output frame.
 */
public interface IPetralexProcessor {
    boolean configure(int sampleRate, int channels);

    short[] process(short[] buffer, PetralexOptions options);
}
