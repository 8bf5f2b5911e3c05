/*
 * Turns a block of 16-bit samples into a level from 0 to 1, based on the mean absolute amplitude
 * in decibels, so full scale gives 1.
 */
package audio2;

public final class DecibelLevelCalculator implements LevelCalculator {
    /**
     * About 90.31 dB, the decibel value of the largest positive short, used both to shift and to
     * scale the result.
     */
    public static final double FULL_SCALE_DECIBELS = Math.log10(32767.0) * 20.0;

    // Mean absolute amplitude in decibels, mapped so that full scale is 1
    @Override
    public final float calculateLevel(short[] samples) {
        if (samples != null && samples.length != 0) {
            double sum = 0.0;
            for (short sample : samples) {
                sum += Math.abs(sample) * 1.0;
            }
            // Example: a mean of 3277 is about a tenth of 32767, so about -20 dB, which maps to
            // about 0.78; a mean of 0 gives negative infinity, which the clamp turns into 0.
            double decibels = Math.log10(sum / samples.length / 32767.0) * 20.0;
            double fullScale = FULL_SCALE_DECIBELS;
            return androidx.core.math.MathUtils.clamp((float) ((decibels + fullScale) / fullScale), 0f, 1f);
        }
        return 0.0F;
    }
}
