/*
 * Checks the same frame rules as the FC processor, mono and 256 samples, but hands the work to
 * Petralex2Bridge.INSTANCE instead of its own native methods. profileUpdated carries the notice
 * that AppSettings.applyChanges sends.
 */
package com.evnovio.petralex;

import com.evnovio.recorder.engine.media.interfaces.IPetralexProcessor;

public class PetralexProcessorNdk implements IPetralexProcessor {
    private static PetralexProcessorNdk INSTANCE = null;
    private Petralex2Bridge mPetralexImpl = Petralex2Bridge.INSTANCE;

    public static PetralexProcessorNdk getInstance() {
        if (INSTANCE == null) {
            synchronized (PetralexProcessorNdk.class) {
                INSTANCE = new PetralexProcessorNdk();
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean configure(int sampleRate, int channels) {
        // Only the channel count is checked. The sample rate goes to the bridge unchecked and
        // appears in the message, e.g. 48000 with 2 channels throws.
        if (!(channels == 1)) {
            throw new IllegalStateException("SampleRate " + sampleRate + ", channels " + channels);
        }
        return mPetralexImpl.nativeConfigureStandalonePetralex(sampleRate, channels);
    }

    @Override
    public short[] process(short[] buffer, PetralexOptions opt) {
        if (!(buffer.length == 256)) {
            throw new IllegalStateException("Buffer must be 256");
        }
        return mPetralexImpl.nativePetralexProcess(buffer, opt);
    }

    public void profileUpdated() {
        mPetralexImpl.nativeProfileUpdated();
    }
}
