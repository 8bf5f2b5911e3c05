package app.audio;

import android.media.AudioDeviceInfo;

import capture.CaptureCallback;

/**
 * Capture source. updateDevice throws by default unless it is overridden.
 */
public interface AudioInput {
    void resume();

    void release();

    boolean start(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat, CaptureCallback callback);

    default void updateDevice(AudioDeviceInfo audioDeviceInfo) {
        throw new RuntimeException("Method not supported");
    }

    void pause();
}
