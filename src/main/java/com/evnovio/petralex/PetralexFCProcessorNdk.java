/*
 * Java face of the PETRALEX_FC_PROCESSOR native library, which is loaded when the class
 * initializes. configure accepts mono only. process passes frames of exactly 256 samples, with
 * their options, to native code and returns its output. The other public native methods have no
 * Java-side checks.
 */
package com.evnovio.petralex;

public class PetralexFCProcessorNdk implements IPetralexProcessor {

    static {
        System.loadLibrary("PETRALEX_FC_PROCESSOR");
    }

    private static PetralexFCProcessorNdk INSTANCE = null;

    public static PetralexFCProcessorNdk getInstance() {
        // Creates the instance on the first call, while INSTANCE is null, and returns the stored
        // one afterwards.
        if (INSTANCE == null) {
            synchronized (PetralexFCProcessorNdk.class) {
                INSTANCE = new PetralexFCProcessorNdk();
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean configure(int sampleRate, int channels) {
        if (!(channels == 1)) {
            throw new IllegalStateException("SampleRate " + sampleRate + ", channels " + channels);
        }
        return nativeConfigureProcessor(sampleRate, channels);
    }

    @Override
    public short[] process(short[] buffer, PetralexOptions opt) {
        // A null buffer throws NullPointerException on length; 255 or 512 samples throw
        // IllegalStateException.
        if (!(buffer.length == 256)) {
            throw new IllegalStateException("Buffer must be 256");
        }
        return nativeProcess(buffer, opt);
    }

    private native boolean nativeConfigureProcessor(int sampleRate, int channels);

    private native short[] nativeProcess(short[] buffer, PetralexOptions opt);

    public native void nativeSetPetralexOptions(PetralexOptions opt);

    public native void nativeProfileUpdated();

    public native boolean nativeIsFCon();

    public native boolean nativeIsDynamicThreshold();

    public native boolean nativeIsTinnitus();

    public native int nativeGetTinnitusFrequency();
}
