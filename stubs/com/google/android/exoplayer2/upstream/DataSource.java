/*
 * Stand-in for ExoPlayer (not served to this build): reads a media item's bytes.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

  interface Factory {
    DataSource createDataSource();
  }

  /** Opens the media at uri from position; returns how many bytes follow. */
  long open(Uri uri, long position) throws IOException;

  /** Returns how many bytes were read, or -1 at the end. */
  int read(byte[] buffer, int offset, int length) throws IOException;

  void close() throws IOException;
}
