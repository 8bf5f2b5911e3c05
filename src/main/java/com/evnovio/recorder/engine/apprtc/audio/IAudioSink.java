/*
 * Contract for PCM consumers: init once with a format, write blocks, then release; the
 * device-aware defaults throw RuntimeException unless an implementation overrides them.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.AudioDeviceInfo;

public interface IAudioSink {
    boolean init(PcmFormat format);
    default boolean init(PcmFormat format, AudioDeviceInfo device) {
        throw new RuntimeException("Method not supported");
    }
    default void updateOutputDevice(AudioDeviceInfo device) {
        throw new RuntimeException("Method not supported");
    }
    void release();
    boolean isInitialized();
    void write(short[] audio);
}
