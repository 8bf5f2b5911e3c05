/*
 * Recorder operations on the native engine: record to a buffer or route to file, pause, resume,
 * stop and save, plus tick, amplitude and mark queries.
 */
package com.evnovio.recorder.engine.ndk;

import com.evnovio.petralex.Tick;

public interface INdkRecorder {

    void setPath(String tempRecordFilePath);

    boolean startRecordToBuffer();

    boolean routeRecordToFile();

    boolean pauseRecorder();

    boolean resumeRecorder();

    boolean stopRecorder();

    String saveRecord();

    Tick getCurrentTick();

    float[] getAllAmplitudes();

    /**
     * Get of last actual amplitudes
     */
    float[] getLastAmplitudes(int amount);

    double addMark();
}
