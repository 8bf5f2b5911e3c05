/*
 * Turns 16-bit samples into a noise level by averaging their absolute values, converting that mean
 * to decibels below full scale, and scaling the result so -90.3 dB maps to 0 and 0 dB maps to 1.
 */
package com.evnovio.recorder.engine.audio;

import com.evnovio.recorder.engine.utils.Utils;

/*
* Natural noise calculation
* */
public class NaturalNoiseCalculator implements INoiseTracker.ICalculator {

    private final static double MAX = (20 * Math.log10(32767D));

    @Override
    public float calculate(short[] samples) {
        double power = 0;
        if (samples == null || samples.length == 0) return 0;

        for (short aBuffer : samples) {
            power += 1D * Math.abs(aBuffer);
        }

        double value = power / samples.length;

        // Example: a mean of 327.67 gives -40 dB, so (-40 + 90.3) / 90.3 ≈ 0.56 before the 0 to 1
        // bounds are applied.
        double ret = 20 * Math.log10(value / 32767D);

        return Utils.clampf((float) ((ret + MAX) / MAX), 0, 1);
    }
}
