/*
 * Contract for an AAC file: create it with format and path, write shorts, close it.
 */
package com.evnovio.recorder.engine.ndk;

public interface IAACFile {
    boolean create(int sampleRate, int channelCount, int bitRate, String path);

    String getPath();

    boolean close();

    boolean isClosed();

    int write(short[] shorts);
}
