/*
 * Stand-in for the native record writer com.evnovio.petralex.AACFile (JNI; its library is not
 * available here). There is no AAC encoder on this host, so it writes the 16-bit samples it is
 * given as a PCM WAV file (RIFF header, little-endian samples): the records player (the ExoPlayer
 * stand-in) plays that format, and bytes appended after the samples (a record's metadata) don't
 * disturb it. Ticks (the level and the length) come from what was written.
 */
package com.evnovio.petralex;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AACFile {

  private static final int HEADER_LENGTH = 44;
  /** One level is kept for each tenth of a second written. */
  private static final int LEVELS_PER_SECOND = 10;

  private RandomAccessFile file;
  private String path;
  private int channelCount = 1;
  private int sampleRate = 44100;
  private boolean routedToFile;
  private boolean paused;
  private long samplesWritten;
  private float[] levels = new float[64];
  private int levelCount;
  private float windowPeak;
  private long windowSamples;

  public static AACFile newInstance() {
    return new AACFile();
  }

  /** Starts a new file at path; the callers pass one channel first, then the sample rate. */
  public synchronized boolean create(int channelCount, int sampleRate, int bitRate, String path) {
    this.channelCount = channelCount;
    this.sampleRate = sampleRate;
    this.path = path;
    return open();
  }

  public synchronized void setPath(String path) {
    this.path = path;
  }

  public synchronized String getPath() {
    return path;
  }

  public synchronized boolean isClosed() {
    return file == null;
  }

  public synchronized boolean close() {
    if (file == null) {
      return false;
    }
    try {
      finishHeader();
      file.close();
    } catch (IOException e) {
      return false;
    } finally {
      file = null;
    }
    return true;
  }

  /** Appends the samples while the record goes to the file and isn't paused; returns how many. */
  public synchronized int write(short[] samples) {
    if (file == null || !routedToFile || paused) {
      return 0;
    }
    ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    bytes.asShortBuffer().put(samples);
    try {
      file.write(bytes.array());
    } catch (IOException e) {
      return 0;
    }
    samplesWritten += samples.length;
    for (short sample : samples) {
      windowPeak = Math.max(windowPeak, Math.abs(sample / 32768f));
      if (++windowSamples == (long) sampleRate * channelCount / LEVELS_PER_SECOND) {
        addLevel(windowPeak);
        windowPeak = 0;
        windowSamples = 0;
      }
    }
    return samples.length;
  }

  /** Begins a new record in the file, written only once routed. */
  public synchronized boolean startRecordToBuffer() {
    routedToFile = false;
    paused = false;
    return file == null ? open() : truncate();
  }

  public synchronized boolean routeRecordToFile() {
    routedToFile = true;
    return file != null;
  }

  public synchronized boolean pauseRecorder() {
    paused = true;
    return file != null;
  }

  public synchronized boolean resumeRecorder() {
    paused = false;
    return file != null;
  }

  /** Stops and drops what was written. */
  public synchronized boolean stopRecorder() {
    routedToFile = false;
    paused = false;
    return file != null && truncate();
  }

  /** Finishes the file and closes it; returns its path. */
  public synchronized String saveRecord() {
    routedToFile = false;
    close();
    return path;
  }

  public synchronized Tick getCurrentTick() {
    float level = levelCount > 0 ? levels[levelCount - 1] : 0;
    double duration = samplesWritten * 1000.0 / channelCount / sampleRate;
    Tick tick = new Tick();
    tick.stick = level;
    tick.duration = duration;
    return tick;
  }

  public synchronized float[] getAllAmplitudes() {
    return Arrays.copyOf(levels, levelCount);
  }

  public synchronized float[] getLastAmplitudes(int amount) {
    return Arrays.copyOfRange(levels, Math.max(0, levelCount - amount), levelCount);
  }

  /** Returns the position of the mark: the length written so far, in ms. */
  public synchronized double addMark() {
    return samplesWritten * 1000.0 / channelCount / sampleRate;
  }

  private boolean open() {
    close();
    try {
      file = new RandomAccessFile(path, "rw");
    } catch (IOException e) {
      return false;
    }
    return truncate();
  }

  private boolean truncate() {
    samplesWritten = 0;
    levelCount = 0;
    windowPeak = 0;
    windowSamples = 0;
    try {
      file.setLength(0);
      file.write(new byte[HEADER_LENGTH]);
      finishHeader();
    } catch (IOException e) {
      return false;
    }
    return true;
  }

  private void addLevel(float level) {
    if (levelCount == levels.length) {
      levels = Arrays.copyOf(levels, levelCount * 2);
    }
    levels[levelCount++] = level;
  }

  /** Writes the WAV header for the samples written so far; the file position stays at the end. */
  private void finishHeader() throws IOException {
    long dataLength = samplesWritten * 2;
    ByteBuffer header = ByteBuffer.allocate(HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
    header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes());
    header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channelCount);
    header.putInt(sampleRate).putInt(sampleRate * channelCount * 2).putShort((short) (channelCount * 2));
    header.putShort((short) 16).put("data".getBytes()).putInt((int) dataLength);
    long end = file.length();
    file.seek(0);
    file.write(header.array());
    file.seek(end);
  }
}
