package audio2;

/**
 * Turns one frame of 16-bit samples into a level from 0 to 1.
 */
public interface LevelCalculator {
    float calculateLevel(short[] samples);
}
