/*
 * Immutable pair of a microphone sample rate and a buffer size. For example, 44100 and 3584 print
 * as "MicFormat{sampleRate=44100, bufferSize=3584}".
 */
package com.evnovio.recorder.engine;

public class MicFormat {

    public final int sampleRate;
    public final int bufferSize;

    public MicFormat(int sampleRate, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MicFormat{");
        sb.append("sampleRate=").append(sampleRate);
        sb.append(", bufferSize=").append(bufferSize);
        sb.append('}');
        return sb.toString();
    }
}
