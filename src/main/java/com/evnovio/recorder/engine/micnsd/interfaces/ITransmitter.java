/*
 * Contract for an audio sender: initialise, attach a noise tracker, then play, stop and release,
 * each of the last three returning a boolean outcome.
 */
package com.evnovio.recorder.engine.micnsd.interfaces;

import com.evnovio.recorder.engine.audio.INoiseTracker;
import com.evnovio.recorder.engine.utils.Result;

import java.io.IOException;

public interface ITransmitter {
    void init(Result result) throws IOException;

    void setNoiseTracker(INoiseTracker noiseTracker, INoiseTracker.ICalculator calculator);

    boolean play();
    boolean stop();
    boolean release();
}
