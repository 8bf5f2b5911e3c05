/*
 * Immutable pair of sample rate and channel count, validated at construction to 44100 or 48000 Hz
 * and 1 or 2 channels; equality and hash use both fields, so equal formats work as map keys.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import java.util.Objects;

public class PcmFormat {
    public final int sampleRate;
    public final int channels;    // 1 | 2

    public PcmFormat(int sampleRate, int channels) {

        // Any other value throws IllegalArgumentException, so no instance holds an invalid format.
        if (channels !=1 && channels != 2) {
            throw new IllegalArgumentException("Invalid channels " + channels);
        }

        if (sampleRate != 44100 && sampleRate != 48000) {
            throw new IllegalArgumentException("Invalid sampleRate " + sampleRate);
        }

        this.sampleRate = sampleRate;
        this.channels   = channels;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PcmFormat)) {
            return false;
        }

        PcmFormat obj = (PcmFormat) o;

        return (this.sampleRate == obj.sampleRate) && (this.channels == obj.channels);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleRate, channels);
    }
}
