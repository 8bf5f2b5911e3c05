/*
 * Declares a dictaphone that takes microphone input, can play it live to an output device
 * (loopback), record it and save the record. It reports state changes, recorder events and
 * progress to a Listener.
 */
package com.evnovio.recorder.engine.dictaphone;

import android.media.AudioDeviceInfo;

import com.evnovio.recorder.engine.audio.INoiseTracker;
import com.evnovio.recorder.engine.audio.RecorderEvent;
import com.evnovio.recorder.engine.audio.State;
import com.evnovio.recorder.engine.utils.Result;

public interface IDictaphone {
    State getState();

    boolean isInitialized();

    void updateAudioDevices(AudioDeviceInfo inputDevice, AudioDeviceInfo outputDevice);

    void init(AudioDeviceInfo inputDevice, AudioDeviceInfo outputDevice, Result result);

    void init(Result result);

    void setNoiseTracker(INoiseTracker tracker,INoiseTracker.ICalculator calculator);

    boolean stop();

    void saveRecord(String outputFile);

    boolean startLoopback();

    boolean stopLoopback();

    boolean startRecording();

    void setListener(Listener listener);

    /**
     * Receives amplitude and length progress, recorder events such as save results, and every new
     * State.
     */
    interface Listener {
        void onProgressChanged(byte amplitude,long length);

        void onRecorderEvent(RecorderEvent event);

        void onStateChanged(State state);
    }
}
