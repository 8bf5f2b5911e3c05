package com.evnovio.recorder.engine.utils.player;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.evnovio.petralex.PetralexOptions;
import com.evnovio.petralex.PetralexProcessorNdk;
import com.evnovio.recorder.engine.models.profile.Profile;

import app.settings.AppSettings;
import audio.VolumeController;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PetralexAudioProcessor implements AudioProcessor {

    private static final int formatPCM16 = 2;
    private static final int OUTPUT_CHANNELS = 2;

    private final AppSettings mSettings;

    private static final int FRAME = 256;

    private final short[] mTempMono = new short[FRAME];
    private boolean mNeedExtractMono = false;

    private boolean inputEnded;
    private int encoding;
    private int sampleRateHz;
    private boolean isActive;
    private ByteBuffer outputBuffer;
    private ByteBuffer tailBuffer;
    private ByteBuffer tmpOutBuffer;
    private int inputFrameLenBytes;
    private short[] tmpInputBuffer;

    private PetralexProcessorNdk mProcessor;
    private PetralexOptions mOptions;

    public PetralexAudioProcessor(){
        mSettings = AppSettings.instance;
        tailBuffer = EMPTY_BUFFER;
        outputBuffer = EMPTY_BUFFER;
        sampleRateHz = -1;
        mOptions = PetralexOptions.createWithDefaults();
    }

    @Override
    public boolean configure(int sampleRateHz, int channelCount, int encoding) {
        this.sampleRateHz = sampleRateHz;
        this.encoding = encoding;

        final boolean wasActive = isActive;
        isActive = true;
        // Stereo input is cut down to its left channel before processing. Any other channel count
        // is passed through unchanged.
        mNeedExtractMono = channelCount == 2;

        // A frame holds FRAME samples per channel. Stereo gives 512 shorts (1024 bytes); mono
        // gives 256 shorts (512 bytes).
        int temp = channelCount * FRAME;
        inputFrameLenBytes = temp * formatPCM16;
        tmpInputBuffer = new short[temp];

        initNDK();

        // A flush is reported as needed only on the first configure.
        return !wasActive;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public int getOutputChannelCount() {
        return OUTPUT_CHANNELS;
    }

    @Override
    public int getOutputEncoding() {
        return encoding;
    }

    @Override
    public int getOutputSampleRateHz() {
        return sampleRateHz;
    }

    @Override
    public void queueInput(ByteBuffer buffer) {
        final ByteBuffer p = buffer;
        final int p_r = p.remaining();

        if (p_r == 0) return;

        final int requiredCapacity = p_r + inputFrameLenBytes;

        // EMPTY_BUFFER has zero capacity, so this branch always runs after construction or flush.
        // It also creates tmpOutBuffer before clear can be reached.
        if (tailBuffer.capacity() < requiredCapacity) {
            // The partial frame held from the last call moves to the new buffer.
            ByteBuffer held = tailBuffer;
            ((Buffer) held).flip();
            tailBuffer = ByteBuffer.allocateDirect(requiredCapacity).order(ByteOrder.nativeOrder());
            tailBuffer.put(held);
            // Each frame yields 1024 output bytes. Mono input brings only 512 bytes per frame, so
            // the output needs twice the input size.
            tmpOutBuffer = ByteBuffer.allocateDirect(requiredCapacity * OUTPUT_CHANNELS).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) tmpOutBuffer).clear();
        }

        tailBuffer.put(p);
        ((Buffer) tailBuffer).flip();

        while (tailBuffer.remaining() >= inputFrameLenBytes) {
            // The short view starts at the current position but does not move it, so the position
            // is advanced by hand.
            tailBuffer.asShortBuffer().get(tmpInputBuffer);
            ((Buffer) tailBuffer).position(tailBuffer.position() + inputFrameLenBytes);
            tmpOutBuffer.asShortBuffer().put(internalProcess(tmpInputBuffer));
            ((Buffer) tmpOutBuffer).position(tmpOutBuffer.position() + FRAME * OUTPUT_CHANNELS * formatPCM16);//1024
        }

        // Moves the leftover partial frame to the front so the next call can complete it.
        tailBuffer.compact();
        ((Buffer) tmpOutBuffer).flip();
        // The output shares tmpOutBuffer, which the next queueInput clears, so it must be drained
        // before then.
        outputBuffer = tmpOutBuffer;
    }

    @Override
    public void queueEndOfStream() {
        // A buffered partial frame is dropped here, not processed.
        reset();
    }

    @Override
    public ByteBuffer getOutput() {
        final ByteBuffer out = outputBuffer;
        outputBuffer = EMPTY_BUFFER;
        return out;
    }

    @Override
    public boolean isEnded() {
        return inputEnded && tailBuffer == EMPTY_BUFFER;
    }

    @Override
    public void flush() {
        inputEnded = false;
        outputBuffer = EMPTY_BUFFER;
        tailBuffer = EMPTY_BUFFER;
    }

    @Override
    public void reset() {
        flush();
        tailBuffer = EMPTY_BUFFER;
        inputEnded = true;
    }

    private void initNDK(){
        mProcessor = PetralexProcessorNdk.getInstance();
        mProcessor.configure(this.sampleRateHz, 1);
    }

    private short[] internalProcess(short[] buff){

        if (mNeedExtractMono) {
            for (int i = 0; i < FRAME; i++) // take the left channel of the interleaved stereo frame
                mTempMono[i] = buff[i * 2];

            return mProcessor.process(mTempMono, updatedOptions());

        } else {
            return mProcessor.process(buff, updatedOptions());
        }
    }

    /**
     * Options are rebuilt for every frame, so settings changes take effect from the next frame.
     */
    private PetralexOptions updatedOptions() {
        final Profile currentProfile = mSettings.profiles.get(mSettings.currentProfileType);

        mOptions.setProfile(
                currentProfile.getLeft(),
                currentProfile.getRight(),
                currentProfile.getLeftDectone(),
                currentProfile.getRightDectone()
        );

        mOptions.setBass((Double) mSettings.bass.getValue());
        mOptions.setTreb((Double) mSettings.treble.getValue());
        // The denoiser level is scaled by a quarter, so 4 becomes 1.0.
        mOptions.setNoiseReduction(mSettings.getDenoiserValue() * 0.25);
        mOptions.setCompression((Integer) mSettings.compressionType.getValue());
        mOptions.setFormula((Integer) mSettings.formulaType.getValue());
        mOptions.setAfc((Boolean) mSettings.afsEnabled.getValue());
        mOptions.setOutputGain(mSettings.getOutputGain());
        mOptions.setBalance((Double) mSettings.balance.getValue());
        // ONLY_LEFT is 0, ONLY_RIGHT 1 and BOTH 2, as the engine counts them.
        mOptions.setTestedEars(currentProfile.getTestEar().ordinal());
        mOptions.setSysVolume(volumeCurrent());

        return mOptions;
    }

    private double volumeCurrent() {
        // Fraction of the maximum, so 5 of 10 gives 0.5.
        return (Double) VolumeController.volumeLevel.getValue();
    }
}
