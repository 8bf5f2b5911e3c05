package com.evnovio.player;

import java.io.FileDescriptor;

/**
 * A record's audio inside its file: the open file's descriptor and the length of the audio bytes
 * that come before the metadata.
 */
public final class FdTrack {

    public final FileDescriptor fileDescriptor;
    public final long length;

    public FdTrack(FileDescriptor fileDescriptor, long length) {
        this.fileDescriptor = fileDescriptor;
        this.length = length;
    }
}
