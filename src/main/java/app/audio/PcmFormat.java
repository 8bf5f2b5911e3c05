/*
 * Immutable PCM layout made of a sample rate and a channel count, validated on construction and
 * compared by value, so equal formats also match in hash-based collections.
 */
package app.audio;

import java.util.Objects;

public final class PcmFormat {

    public final int sampleRate;
    public final int channels;

    public PcmFormat(int sampleRate, int channels) {
        // Only mono or stereo at 44100 or 48000 Hz is accepted; for example, new PcmFormat(16000,
        // 1) throws.
        if (channels != 1 && channels != 2) {
            throw new IllegalArgumentException("Invalid channels " + channels);
        }
        if (sampleRate != 44100 && sampleRate != 48000) {
            throw new IllegalArgumentException("Invalid sampleRate " + sampleRate);
        }
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PcmFormat)) {
            return false;
        }
        PcmFormat pcmFormat = (PcmFormat) obj;
        return this.sampleRate == pcmFormat.sampleRate && this.channels == pcmFormat.channels;
    }

    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.sampleRate), Integer.valueOf(this.channels));
    }
}
