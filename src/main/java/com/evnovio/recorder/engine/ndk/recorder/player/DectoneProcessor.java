/*
 * Turns blocks of 256 mono samples into 512 interleaved stereo samples. configure takes a
 * one-channel Format, switches that same object to two channels and sets up the native processor
 * with its sample rate. Because the object stays stereo, configuring it again throws unless reset
 * has put it back to one channel first. process then either duplicates each sample into both
 * channels when inactive, or passes the block to the native processor with options rebuilt from
 * the current profile and the shared settings, and checks the size of what comes back.
 */
package com.evnovio.recorder.engine.ndk.recorder.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnovio.petralex.PetralexOptions;
import com.evnovio.petralex.PetralexProcessorNdk;
import com.evnovio.player.Format;
import com.evnovio.player.audioprocessors.ISoundProcessor;
import com.evnovio.recorder.engine.models.audio.AudioSettings;
import com.evnovio.recorder.engine.models.profile.Profile;
import com.evnovio.recorder.engine.models.profile.ProfileSettings;
import com.evnovio.recorder.engine.ndk.MediaManager;
import com.evnovio.recorder.engine.utils.Utils;

import java.util.Objects;

public class DectoneProcessor implements ISoundProcessor {

    /**
     * Input is 256 mono frames; output interleaves left and right, so it holds 512 samples.
     */
    private static final int FRAMES_COUNT = 256;            // mono
    private static final int STEREO_SAMPLES_COUNT = FRAMES_COUNT * 2;

    private static final int DEFAULT_SAMPLE_RATE = 44100;

    @Nullable
    private Format mFormat;
    private Profile mProfile = Profile.getDefaultProfile35();
    private boolean mIsActive = true;     // If false then just copy data
    private PetralexProcessorNdk mProcessor;
    private final ProfileSettings mSettings = ProfileSettings.getInstance();
    private final PetralexOptions mOptions = PetralexOptions.createWithDefaults();

    public DectoneProcessor() {
        mProcessor = MediaManager.INSTANCE.getPetralexProcessor();
    }

    @Override
    public short[] process(@NonNull short[] input, @NonNull Format format) {
        // Callers must cut their audio into blocks of exactly 256 samples; any other size throws
        // before anything else happens.
        if (input.length != FRAMES_COUNT) {
            throw new IllegalStateException("Buffer must be " + FRAMES_COUNT + ", but equal " + input.length);
        }

        if (!mIsActive) {
            // Copies each sample into both channels: input [a, b] becomes [a, a, b, b].
            short[] out = new short[input.length * 2];
            for (int i = 0; i < input.length; i++) {
                int pos = i * 2;
                out[pos] = input[i];
                out[pos + 1] = input[i];
            }
            return out;
        }

        // Options are rebuilt for every block, so changes to settings, profile or system volume
        // apply from the next block on.
        short[] sampleOut = internalProcess(input);
        Objects.requireNonNull(sampleOut);
        if (sampleOut.length != STEREO_SAMPLES_COUNT)
            throw new IllegalStateException("Assume stereo with " + STEREO_SAMPLES_COUNT + " samples but passed " + sampleOut.length);

        return sampleOut;
    }

    @Override
    public Format configure(Format inputFormat) {
        mFormat = inputFormat;
        if (mFormat.getChannelCount() != 1) {
            throw new IllegalStateException("Wrong channel count " + mFormat.getChannelCount());
        }

        // Changes the caller's Format object in place and returns that same object, so the caller
        // also sees two channels.
        mFormat.setChannelCount(2);

        // The processor is fetched again from MediaManager here, replacing the one taken in the
        // constructor.
        mProcessor = MediaManager.INSTANCE.getPetralexProcessor();
        mProcessor.configure(mFormat.getSampleRate(), 1);
        return mFormat;
    }

    @Override
    public Format getFormat() {
        return mFormat;
    }

    /**
     * Only the profile and format are restored; the active flag and the native processor's
     * configuration stay as they are.
     */
    public void reset() {
        mProfile = Profile.getDefaultProfile35();
        if (mFormat != null) {
            mFormat.setSampleRate(DEFAULT_SAMPLE_RATE);
            mFormat.setChannelCount(1);
        }
    }

    /**
     * Options are refreshed at once as well as on every processed block.
     */
    public void setProfile(Profile profile) {
        mProfile = profile;
        updatedOptions();
    }

    public void setActive(boolean active) {
        mIsActive = active;
    }

    public Profile getProfile() {
        return mProfile;
    }

    @NonNull
    private short[] internalProcess(@NonNull short[] input) {
        return mProcessor.process(input, updatedOptions());
    }

    private PetralexOptions updatedOptions() {
        mOptions.setProfile(mProfile.getLeft(), mProfile.getRight(), mProfile.getLeftDectone(),
                mProfile.getRightDectone());
        mOptions.setBass(mSettings.getBass());
        mOptions.setTreb(mSettings.getTreb());
        // The denoiser level is scaled by a quarter, so a setting of 2 becomes 0.5.
        mOptions.setNoiseReduction(mSettings.getDenoiser() * 0.25);
        mOptions.setCompression(mSettings.getCompressionTypeNDK());
        mOptions.setFormula(mSettings.getFormulaType());
        mOptions.setAfc(mSettings.getAFS());
        mOptions.setOutputGain(mSettings.getOutputGain());
        mOptions.setBalance(mSettings.getBalance());
        mOptions.setTestedEars(Utils.earIntFrom(mProfile.getTestEar()));
        mOptions.setSysVolume(volumeCurrent());
        return mOptions;
    }

    /**
     * Current volume as a fraction of the maximum, e.g. 6 of 15 gives 0.4.
     */
    private double volumeCurrent() {
        final double max = AudioSettings.getInstance().getVolumeMax();
        return AudioSettings.getInstance().getVolume() / max;
    }

}
