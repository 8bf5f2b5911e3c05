/*
 * Contract for PCM producers that push blocks to an IListener between init and release, with
 * resume and pause controlling delivery; the device-aware defaults throw RuntimeException unless
 * overridden.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.AudioDeviceInfo;

public interface IAudioSource {
    boolean init(PcmFormat format, IListener listener);

    default boolean init(AudioDeviceInfo device, PcmFormat format, IListener listener) {
        throw new RuntimeException("Method not supported");
    }

    default void updateSourceDevice(AudioDeviceInfo device) {
        throw new RuntimeException("Method not supported");
    }

    void release();

    void resume();

    void pause();

    interface IListener {
        void onAudioReady(short[] audio, PcmFormat format);
    }
}
