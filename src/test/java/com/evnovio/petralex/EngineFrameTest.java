/*
 * Runs PetralexProcessorNdk's singleton on one frame. configure is called at 44100 Hz mono, and a
 * 256-sample frame comes back as 512 interleaved stereo samples, each input sample copied into a
 * left and right pair and scaled. A stereo configure and a 255-sample frame both throw
 * IllegalStateException.
 */
package com.evnovio.petralex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

/** The engine's frame rule as PetralexProcessorNdk sets it: 256 mono samples in, 512 interleaved stereo out. */
public class EngineFrameTest {

    @Test
    public void turnsA256SampleMonoFrameIntoInterleavedStereoAtTheGain() {
        PetralexProcessorNdk processor = PetralexProcessorNdk.getInstance();
        processor.configure(44100, 1);
        short[] frame = new short[256];
        Arrays.fill(frame, (short) 1000);
        // Sample 3 differs from the rest so its place in the output can be checked: input index 3
        // becomes output indices 6 and 7.
        frame[3] = -200;
        PetralexOptions options = PetralexOptions.createWithDefaults();
        options.setOutputGain(2.0 / 3.0);

        short[] out = processor.process(frame, options);

        assertEquals(512, out.length);
        // With output gain 2/3, every sample comes out doubled: 1000 becomes 2000 and -200 becomes
        // -400.
        assertEquals(2000, out[0]);
        assertEquals(-400, out[6]);
        assertEquals(-400, out[7]);
    }

    @Test
    public void refusesOtherFramesAndStereoInput() {
        PetralexProcessorNdk processor = PetralexProcessorNdk.getInstance();

        assertThrows(IllegalStateException.class, () -> processor.configure(44100, 2));
        assertThrows(IllegalStateException.class,
                () -> processor.process(new short[255], PetralexOptions.createWithDefaults()));
    }
}
