/*
 * Runs fixed-size blocks of mono 16-bit samples through the native Petralex processor and returns
 * interleaved stereo blocks. The constructor and configure fetch the processor from MediaManager.
 * Configure sets it up for one channel at the given sample rate but reports a two-channel format
 * to the caller. Before each active block, the options object is refilled from the current
 * profile, the stored settings, the headphone mode and the system volume, so changes to those take
 * effect on the next block. When inactive, the input is only copied into both channels.
 */
package com.evnovio.recorder.engine.utils;

import com.evnovio.petralex.PetralexOptions;
import com.evnovio.petralex.PetralexProcessorNdk;
import com.evnovio.recorder.API;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.models.audio.AudioSettings;
import com.evnovio.recorder.engine.models.profile.Profile;
import com.evnovio.recorder.engine.models.profile.ProfileSettings;
import com.evnovio.recorder.engine.ndk.MediaManager;

import java.util.Objects;

public class DatagramDectoneProcessor {

    /**
     * An input block of 256 mono frames yields 512 output samples, two per frame.
     */
    private static final int STEREO_SAMPLES_COUNT = 512;
    private static final int FRAMES_COUNT = 256;
    private static final int CHANNELS = 1;

    private PetralexProcessorNdk mProcessor;
    private ProfileSettings mSettings;
    private final PetralexOptions mOptions;
    private PcmFormat mFormat;
    private boolean mIsActive;

    public DatagramDectoneProcessor() {
        mIsActive = true;
        mProcessor = MediaManager.INSTANCE.getPetralexProcessor();
        mSettings = ProfileSettings.getInstance();
        mOptions = PetralexOptions.createWithDefaults();
    }

    public short[] process(short[] samples) {
        // Callers must hand over exactly 256 samples; any other length throws before anything is
        // processed.
        if (samples.length != FRAMES_COUNT) {
            throw new IllegalArgumentException();
        }

        if (mIsActive) {
            short[] out = internalProcess(samples);
            Objects.requireNonNull(out);

            // The native output must hold exactly two samples per input frame, so a mismatched
            // processor configuration fails here instead of producing a short or long block.
            if (out.length != STEREO_SAMPLES_COUNT) {
                throw new IllegalStateException("Assume stereo with " + STEREO_SAMPLES_COUNT +
                        " samples but passed " + out.length);
            }

            return out;
        } else {
            // Inactive: duplicate the mono input into both stereo channels
            short[] out = new short[STEREO_SAMPLES_COUNT];

            for (int i = 0; i < FRAMES_COUNT; ++i) {
                int base = i * 2;

                // The left and right samples of frame i sit at indices 2i and 2i+1, so frame 3
                // fills indices 6 and 7.
                out[base] = samples[i];
                out[base + 1] = samples[i];
            }

            return out;
        }
    }

    public PcmFormat configure(PcmFormat format) {
        // Only the sample rate of the requested format is kept; the returned format is always
        // stereo, matching what process produces.
        mFormat = new PcmFormat(format.sampleRate, 2);
        mProcessor = MediaManager.INSTANCE.getPetralexProcessor();
        mProcessor.configure(mFormat.sampleRate, CHANNELS);
        return mFormat;
    }

    public void reset() {

    }

    public PcmFormat getFormat() {
        return mFormat;
    }

    public void setActive(boolean value) {
        mIsActive = value;
    }

    private short[] internalProcess(short[] samples) {
        return mProcessor.process(samples, updatedOptions());
    }

    /**
     * The same options instance is mutated and returned on every call rather than rebuilt.
     */
    private PetralexOptions updatedOptions() {
        final Profile profile = mSettings.getCurrentProfile();

        mOptions.setProfile(profile.getLeft(), profile.getRight(), profile.getLeftDectone(),
                profile.getRightDectone());

        mOptions.setBass(mSettings.getBass());
        mOptions.setTreb(mSettings.getTreb());
        // A denoiser value of 4 gives a noise reduction of 1.0, and a value of 2 gives 0.5.
        mOptions.setNoiseReduction(0.25 * mSettings.getDenoiser());
        mOptions.setCompression(mSettings.getCompressionTypeNDK());
        mOptions.setCompressionFreq(mSettings.getFreqCompression());

        if (API.INSTANCE.getPetralexWithoutHeadphones()) {
            mOptions.setFormula(4);
        } else {
            mOptions.setFormula(6);
        }
        if (API.INSTANCE.getPetralexWithoutHeadphones()) {
            mOptions.setAfc(true);
        } else {
            mOptions.setAfc(mSettings.getAFS());
        }
        // RS is always on in the no-headphones mode, and otherwise follows the settings, as AFC
        // does.
        if (API.INSTANCE.getPetralexWithoutHeadphones()) {
            mOptions.setRs(true);
        } else {
            mOptions.setRs(mSettings.getRS());
        }
        mOptions.setOutputGain(mSettings.getOutputGain());
        mOptions.setBalance(mSettings.getBalance());
        // Tested ears map to 0 for left only, 1 for right only and 2 otherwise.
        mOptions.setTestedEars(Utils.earIntFrom(profile.getTestEar()));
        mOptions.setSysVolume(volumeCurrent());

        return mOptions;
    }

    /**
     * Returns the current volume as a fraction of the maximum, so 6 out of 15 gives 0.4. Because
     * both values are doubles, a maximum of zero yields infinity or NaN instead of an exception.
     */
    private double volumeCurrent() {
        double cur;
        double max;

        max = AudioSettings.getInstance().getVolumeMax();
        cur = AudioSettings.getInstance().getVolume();

        return cur / max;
    }
}
