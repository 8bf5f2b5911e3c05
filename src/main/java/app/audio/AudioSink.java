/*
 * Destination for PCM sample arrays, opened with a PcmFormat and later released; both
 * device-routing methods throw RuntimeException unless an implementation overrides them.
 */
package app.audio;

import android.media.AudioDeviceInfo;

public interface AudioSink {
    default void resetOutputDevice() {
        throw new RuntimeException("Method not supported");
    }

    void write(short[] samples);

    boolean open(PcmFormat pcmFormat);

    default boolean openOnDevice(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat) {
        throw new RuntimeException("Method not supported");
    }

    boolean isOpen();

    void release();
}
