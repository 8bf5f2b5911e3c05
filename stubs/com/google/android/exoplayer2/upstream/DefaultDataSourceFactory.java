/*
 * Stand-in for ExoPlayer (not served to this build): its data sources read local files (file URIs
 * or plain paths). The user agent is for network sources, which this stand-in doesn't play.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class DefaultDataSourceFactory implements DataSource.Factory {

  public DefaultDataSourceFactory(Context context, String userAgent) {
  }

  @Override
  public DataSource createDataSource() {
    return new FileSource();
  }

  private static final class FileSource implements DataSource {

    private RandomAccessFile file;

    @Override
    public long open(Uri uri, long position) throws IOException {
      if (uri.getScheme() != null && !uri.getScheme().equals("file")) {
        throw new IOException("Not a local file: " + uri);
      }
      file = new RandomAccessFile(uri.getPath(), "r");
      file.seek(position);
      return file.length() - position;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
      return file.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
      if (file != null) {
        file.close();
        file = null;
      }
    }
  }
}
