/*
 * Receives noise levels; the nested calculator turns sample arrays into one level.
 */
package com.evnovio.recorder.engine.audio;

public interface INoiseTracker {
    interface ICalculator {
        float calculate(short[] samples);
    }

    void update(float noiseLevel);
}
