/*
 * Streams 16-bit PCM audio through one Android AudioTrack at a time. setMediaFormat releases any
 * current track and builds a new one from the Format's sample rate and channel count, then starts
 * it playing at once. playbackBuffer then writes samples into that track. getAudioSession reports
 * the track's session id, or -1 while no track exists. setMediaFormat must have succeeded before
 * playbackBuffer is called, because mAudioTrack is null until then.
 */
package com.evnovio.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import text.Messages;

final class PlaybackTrack {

    private AudioTrack mAudioTrack;

    public PlaybackTrack() {
    }

    private void createAudioTrack(Format config) {
        // Create audio track
        final int sampleRateInHz = config.getSampleRate();
        final int channelCount = config.getChannelCount();
        int channelConfig;
        // Only 1, 2 and 4 channels are mapped to an output mask. Any other count, such as 6,
        // throws here, before the try block, so that error is not wrapped and mAudioTrack stays
        // null.
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            case 4:
                channelConfig = AudioFormat.CHANNEL_OUT_SURROUND;
                break;
            default:
                throw new IllegalArgumentException(Messages.concat("Invalid channel count: ", channelCount));
        }
        try {
            // The buffer is the platform minimum for this rate, mask and encoding, and MODE_STREAM
            // means samples are pushed through write calls.
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                    channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT),
                    AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        } catch (Exception e) {
            // A failure in the constructor or in play() surfaces as an IllegalStateException that
            // keeps the original cause.
            throw new IllegalStateException("!!!!!", e);
        }
    }

    private void setMediaFormatTask(Format mediaFormat) {
        // The old track is flushed and released before a new one is built, so only one native
        // track is held. Setting the field to null first means that if creation then throws,
        // getAudioSession reports -1.
        if (mAudioTrack != null) {
            mAudioTrack.flush();
            mAudioTrack.release();
            mAudioTrack = null;
        }
        createAudioTrack(mediaFormat);
    }

    public int getAudioSession() {
        return mAudioTrack != null ? mAudioTrack.getAudioSessionId() : -1;
    }

    public int playbackBuffer(short[] buffer) {
        // The result is the number of shorts written, or a negative AudioTrack error code.
        return mAudioTrack.write(buffer, 0, buffer.length);
    }

    public void setMediaFormat(final Format mediaFormat) {
        setMediaFormatTask(mediaFormat);
    }
}
