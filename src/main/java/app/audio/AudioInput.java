/*
 * Source of PCM frames handed to an AudioDataListener; updateDevice throws RuntimeException unless
 * an implementation overrides it.
 */
package app.audio;

import android.media.AudioDeviceInfo;

public interface AudioInput {
    void resume();

    void release();

    boolean start(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat, AudioDataListener callback);

    default void updateDevice(AudioDeviceInfo audioDeviceInfo) {
        throw new RuntimeException("Method not supported");
    }

    void pause();
}
