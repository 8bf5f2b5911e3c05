/*
 * Stand-in for ExoPlayer's audio renderer and audio sink (ExoPlayer is not served to this build).
 * It plays 16-bit PCM: through each active AudioProcessor in turn, then into an
 * android.media.AudioTrack. The playback thread calls start, render, flush and end; pause may come
 * from the application thread.
 */
package com.google.android.exoplayer2.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioTrackRenderer implements Renderer {

  private final AudioProcessor[] audioProcessors;
  private final ArrayList<AudioProcessor> activeProcessors = new ArrayList<>();
  private volatile AudioTrack audioTrack;

  public AudioTrackRenderer(AudioProcessor[] audioProcessors) {
    this.audioProcessors = audioProcessors;
  }

  /** Configures the processors for input in this format and opens a track for their output. */
  public void start(int sampleRate, int channelCount, AudioAttributes audioAttributes) {
    activeProcessors.clear();
    for (AudioProcessor processor : audioProcessors) {
      processor.configure(sampleRate, channelCount, C.ENCODING_PCM_16BIT);
      if (processor.isActive()) {
        activeProcessors.add(processor);
        sampleRate = processor.getOutputSampleRateHz();
        channelCount = processor.getOutputChannelCount();
      }
      processor.flush();
    }
    int channelMask = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
    AudioTrack track = new AudioTrack.Builder()
        .setAudioAttributes(audioAttributes.getAudioAttributesV21())
        .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
        .setBufferSizeInBytes(AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT))
        .setTransferMode(AudioTrack.MODE_STREAM)
        .build();
    track.play();
    audioTrack = track;
  }

  /** Plays one buffer of input in native byte order; blocks while the track is full. */
  public void render(ByteBuffer input) {
    ByteBuffer buffer = input;
    for (AudioProcessor processor : activeProcessors) {
      processor.queueInput(buffer);
      buffer = processor.getOutput();
    }
    audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING);
  }

  /** Drops what is queued, as after a seek. */
  public void flush() {
    for (AudioProcessor processor : activeProcessors) {
      processor.flush();
    }
    pause();
    audioTrack.play();
  }

  /** Silences the track at once and frees its buffer, so a blocked render returns. */
  public void pause() {
    AudioTrack track = audioTrack;
    try {
      if (track != null) {
        track.pause();
        track.flush();
      }
    } catch (IllegalStateException released) {
      // The playback thread closed the track meanwhile.
    }
  }

  /** Closes the track; at the end of the stream it first plays out what it holds. */
  public void end(boolean endOfStream) {
    for (AudioProcessor processor : activeProcessors) {
      processor.queueEndOfStream();
    }
    AudioTrack audioTrack = this.audioTrack;
    this.audioTrack = null;
    if (audioTrack != null) {
      if (endOfStream) {
        audioTrack.stop();
      }
      audioTrack.release();
    }
  }
}
