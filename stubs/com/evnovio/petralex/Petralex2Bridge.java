package com.evnovio.petralex;

/**
 * Stand-in for the native sound engine's bridge (libpetralex, not served). It does the simplest
 * real processing the app needs: a mono frame in, the same frame as interleaved stereo out, scaled
 * by the options' output gain. The dial's gain runs from 0 to 1 over its "0x" to "3x" marks, so
 * the frame is multiplied by three times the gain and clipped to 16 bits.
 */
public final class Petralex2Bridge {
    public static final Petralex2Bridge INSTANCE = new Petralex2Bridge();

    public int sampleRate;
    public int channels;

    private Petralex2Bridge() {
    }

    public boolean nativeConfigureStandalonePetralex(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        return true;
    }

    public short[] nativePetralexProcess(short[] input, PetralexOptions options) {
        double factor = options.outputGain * 3.0;
        short[] out = new short[input.length * 2];
        for (int i = 0; i < input.length; i++) {
            long value = Math.round(input[i] * factor);
            short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
            out[2 * i] = sample;
            out[2 * i + 1] = sample;
        }
        return out;
    }

    /**
     * The profile travels in the options of every frame, so this stand-in has nothing to reload.
     */
    public void nativeProfileUpdated() {
    }
}
