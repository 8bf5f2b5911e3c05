/*
 * Stand-in for ExoPlayer (not served to this build): the player ExoPlayer.Builder builds. It plays
 * a local 16-bit PCM WAV file (what the AACFile stand-in writes; bytes after the WAV data, such as
 * a record's metadata, are not played) on its own thread through the audio renderer. Calls come
 * from the application thread, and listeners are called there.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioTrackRenderer;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

  private static final String TAG = "ExoPlayerImpl";
  private static final long RELEASE_TIMEOUT_MS = 500;
  private static final int RIFF = 0x46464952;
  private static final int WAVE = 0x45564157;
  private static final int FMT = 0x20746d66;
  private static final int DATA = 0x61746164;

  private final Handler applicationHandler;
  private final DataSource.Factory dataSourceFactory;
  private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
  private AudioTrackRenderer audioRenderer;
  private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
  private MediaItem mediaItem;
  private int playbackState = STATE_IDLE;
  private boolean playWhenReady;

  // The prepared file: where its samples start, how many frames it holds and their format.
  private long dataOffset;
  private long frameCount;
  private int sampleRate;
  private int channelCount;

  // Shared with the playback thread, under this object's lock.
  private long positionFrames;
  private long pendingSeekFrames = -1;
  private Playback playback;
  private Playback lastPlayback;

  ExoPlayerImpl(RenderersFactory renderersFactory, DataSource.Factory dataSourceFactory, Looper looper) {
    applicationHandler = new Handler(looper);
    this.dataSourceFactory = dataSourceFactory;
    for (Renderer renderer : renderersFactory.createRenderers(applicationHandler, null)) {
      if (renderer instanceof AudioTrackRenderer) {
        audioRenderer = (AudioTrackRenderer) renderer;
      }
    }
  }

  @Override
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  @Override
  public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    this.audioAttributes = audioAttributes;
  }

  @Override
  public void setMediaItem(MediaItem mediaItem) {
    stopPlayback();
    this.mediaItem = mediaItem;
    synchronized (this) {
      positionFrames = 0;
    }
    // A prepared player prepares the new item at once.
    if (playbackState != STATE_IDLE) {
      load();
    }
  }

  @Override
  public void prepare() {
    if (playbackState == STATE_IDLE && mediaItem != null) {
      load();
    }
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
    updatePlayback();
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public void seekTo(long positionMs) {
    long frames = Math.max(0, Math.min(frameCount, positionMs * sampleRate / 1000));
    synchronized (this) {
      positionFrames = frames;
      if (playback != null) {
        pendingSeekFrames = frames;
      }
    }
    if (playbackState == STATE_ENDED) {
      setState(STATE_READY);
      // As the player's own thread would: the seek takes effect after the caller's turn, so a
      // pause in the same turn keeps the ended record from playing again.
      applicationHandler.post(this::updatePlayback);
    }
  }

  @Override
  public long getDuration() {
    return playbackState == STATE_IDLE ? C.TIME_UNSET : frameCount * 1000 / sampleRate;
  }

  @Override
  public synchronized long getCurrentPosition() {
    return sampleRate == 0 ? 0 : positionFrames * 1000 / sampleRate;
  }

  @Override
  public void stop() {
    stopPlayback();
    setState(STATE_IDLE);
  }

  /** Waits a while for the playback thread, so the renderer's processors are free afterwards. */
  @Override
  public void release() {
    stopPlayback();
    if (lastPlayback != null) {
      try {
        lastPlayback.join(RELEASE_TIMEOUT_MS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    listeners.clear();
    applicationHandler.removeCallbacksAndMessages(null);
    playbackState = STATE_IDLE;
  }

  /** Reads the WAV header of the media item's file; a file it can't play leaves the player idle. */
  private void load() {
    DataSource in = dataSourceFactory.createDataSource();
    try {
      long length = in.open(mediaItem.uri, 0);
      ByteBuffer header = readLittleEndian(in, 12);
      if (header.getInt(0) != RIFF || header.getInt(8) != WAVE) {
        throw new IOException("Not a WAV file: " + mediaItem.uri);
      }
      long position = 12;
      int format = 0;
      int bitsPerSample = 0;
      while (true) {
        ByteBuffer chunk = readLittleEndian(in, 8);
        long size = chunk.getInt(4) & 0xffffffffL;
        position += 8;
        if (chunk.getInt(0) == DATA) {
          if (format != 1 || bitsPerSample != 16 || channelCount < 1 || sampleRate < 1) {
            throw new IOException("Not 16-bit PCM: " + mediaItem.uri);
          }
          dataOffset = position;
          frameCount = Math.min(size, length - position) / (channelCount * 2L);
          break;
        }
        // Other chunks are read past; an odd-sized one has a pad byte.
        ByteBuffer body = readLittleEndian(in, (int) (size + (size & 1)));
        position += body.capacity();
        if (chunk.getInt(0) == FMT) {
          format = body.getShort(0);
          channelCount = body.getShort(2);
          sampleRate = body.getInt(4);
          bitsPerSample = body.getShort(14);
        }
      }
    } catch (IOException | RuntimeException e) {
      Log.e(TAG, "Playback failed", e);
      setState(STATE_IDLE);
      return;
    } finally {
      close(in);
    }
    setState(STATE_READY);
    updatePlayback();
  }

  private static ByteBuffer readLittleEndian(DataSource in, int length) throws IOException {
    byte[] bytes = new byte[length];
    readFully(in, bytes, length);
    return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
  }

  private static void readFully(DataSource in, byte[] bytes, int length) throws IOException {
    for (int read = 0; read < length; ) {
      int count = in.read(bytes, read, length - read);
      if (count < 0) {
        throw new EOFException();
      }
      read += count;
    }
  }

  private static void close(DataSource in) {
    try {
      in.close();
    } catch (IOException e) {
      Log.e(TAG, "Close failed", e);
    }
  }

  private void updatePlayback() {
    if (playWhenReady && playbackState == STATE_READY && audioRenderer != null) {
      if (playback == null) {
        playback = new Playback(lastPlayback);
        lastPlayback = playback;
        playback.start();
      }
    } else {
      stopPlayback();
    }
  }

  private void stopPlayback() {
    synchronized (this) {
      if (playback == null) {
        return;
      }
      playback.running = false;
      playback = null;
      pendingSeekFrames = -1;
    }
    audioRenderer.pause();
  }

  private void setState(int state) {
    if (state != playbackState) {
      playbackState = state;
      for (Listener listener : listeners) {
        listener.onPlaybackStateChanged(state);
      }
    }
  }

  private void onEnded(Playback ended) {
    // A playback stopped or replaced meanwhile no longer speaks for the player.
    if (playback == ended) {
      playback = null;
      setState(STATE_ENDED);
    }
  }

  /** Plays from positionFrames until stopped or at the end of the data. */
  private final class Playback extends Thread {

    private final Playback previous;
    volatile boolean running = true;

    Playback(Playback previous) {
      super("ExoPlayer:Playback");
      this.previous = previous;
    }

    @Override
    public void run() {
      boolean ended = false;
      try {
        // The renderer plays one thread's audio at a time.
        if (previous != null) {
          previous.join();
        }
        int frameBytes = channelCount * 2;
        byte[] bytes = new byte[frameBytes * 1024];
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        long frame;
        synchronized (ExoPlayerImpl.this) {
          frame = positionFrames;
        }
        DataSource in = dataSourceFactory.createDataSource();
        try {
          in.open(mediaItem.uri, dataOffset + frame * frameBytes);
          audioRenderer.start(sampleRate, channelCount, audioAttributes);
          while (running) {
            long seek;
            synchronized (ExoPlayerImpl.this) {
              seek = pendingSeekFrames;
              pendingSeekFrames = -1;
            }
            if (seek >= 0) {
              frame = seek;
              in.close();
              in.open(mediaItem.uri, dataOffset + frame * frameBytes);
              audioRenderer.flush();
            }
            int length = (int) Math.min(bytes.length, (frameCount - frame) * frameBytes);
            if (length <= 0) {
              ended = true;
              break;
            }
            readFully(in, bytes, length);
            buffer.clear();
            buffer.put(bytes, 0, length).flip();
            // WAV samples are little-endian, the order the processors and the track read.
            audioRenderer.render(buffer);
            frame += length / frameBytes;
            synchronized (ExoPlayerImpl.this) {
              if (running && pendingSeekFrames < 0) {
                positionFrames = frame;
              }
            }
          }
        } finally {
          close(in);
        }
      } catch (IOException | InterruptedException | RuntimeException e) {
        Log.e(TAG, "Playback failed", e);
      } finally {
        audioRenderer.end(ended);
      }
      if (ended) {
        applicationHandler.post(() -> onEnded(this));
      }
    }
  }
}
