/*
 * Contract for the side that receives and plays audio: initialise on the default or a chosen
 * device, pause and resume playback, record and save, attach a noise tracker, and report state,
 * progress and recorder events through Listener until release.
 */
package com.evnovio.recorder.engine.micnsd.interfaces;

import android.media.AudioDeviceInfo;

import androidx.annotation.NonNull;

import com.evnovio.recorder.engine.audio.INoiseTracker;
import com.evnovio.recorder.engine.audio.RecorderEvent;
import com.evnovio.recorder.engine.audio.State;
import com.evnovio.recorder.engine.utils.Result;

import java.io.IOException;

public interface IReceiver {
    void init(@NonNull Result result) throws IOException;
    void init(@NonNull AudioDeviceInfo selectedInputDevice, @NonNull Result result);
    void release();
    void setListener(IReceiver.Listener l);
    void pausePlayback();
    void resumePlayback();
    void startRecording();
    void saveRecord(String filename);
    boolean isRecording();
    void setNoiseTracker(INoiseTracker tracker, INoiseTracker.ICalculator calculator);
    State getState();
    void updateOutputDevice(@NonNull AudioDeviceInfo selectedInputDevice);

    interface Listener {
        void onStateChanged(State state);
        void onProgressChanged(byte progress, long duration);
        void onRecorderEvent(RecorderEvent event);
    }
}
