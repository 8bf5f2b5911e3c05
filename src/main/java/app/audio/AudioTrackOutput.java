/*
 * Plays 16-bit PCM through an Android AudioTrack in streaming mode. open or openOnDevice builds
 * and starts the track once; later opens return true without changes until release stops and frees
 * it. The global withoutHeadphones setting is read both when the track is built and on every
 * write: when set, a mono voice-call track is used and written frames are downmixed; otherwise a
 * music track matches the format's channel count.
 */
package app.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.settings.AppSettings;

public final class AudioTrackOutput implements AudioSink {

    public AudioTrack audioTrack;
    public PcmFormat format;
    public boolean opened;

    @Override
    public final synchronized boolean open(PcmFormat pcmFormat) {
        openOnDevice(null, pcmFormat);
        return true;
    }

    @Override
    public final boolean openOnDevice(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat) {
        // A second open while the track is open keeps the existing track and format, even if
        // pcmFormat differs.
        if (!this.opened) {
            this.format = pcmFormat;
            AudioTrack track;
            // While withoutHeadphones is set, output is mono no matter how many channels the format has.
            if (AppSettings.withoutHeadphones) {
                // Mono track on the voice call stream
                int minBufferSize = AudioTrack.getMinBufferSize(pcmFormat.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, this.format.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            } else {
                int minBufferSize = AudioTrack.getMinBufferSize(pcmFormat.sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT);
                PcmFormat current = this.format;
                // The music stream, as 16-bit PCM in streaming mode.
                track = new AudioTrack(AudioManager.STREAM_MUSIC, current.sampleRate,
                        current.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            }
            // A null device, which open always passes, leaves routing to the system default.
            track.setPreferredDevice(audioDeviceInfo);
            this.audioTrack = track;
            track.play();
            this.opened = true;
        }
        return true;
    }

    @Override
    public final synchronized boolean isOpen() {
        return this.opened;
    }

    @Override
    public final synchronized void release() {
        AudioTrack audioTrack = this.audioTrack;
        // Releasing a track that was never opened, or releasing twice, does nothing.
        if (audioTrack != null && this.opened) {
            audioTrack.stop();
            this.audioTrack.release();
            this.audioTrack = null;
            this.opened = false;
        }
    }

    @Override
    public final void resetOutputDevice() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            audioTrack.setPreferredDevice(null);
        }
    }

    @Override
    public final void write(short[] samples) {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            if (AppSettings.withoutHeadphones) {
                // Downmix interleaved stereo to mono at reduced volume
                int channels = this.format.channels;
                // A mono frame is a single sample, averaged with itself below.
                short[] mono = new short[samples.length / channels];
                for (int i = 0; i < mono.length; i++) {
                    int first = i * channels;
                    // Uses the first and last sample of each frame; the sum is computed as int, so
                    // 32767 + 32767 cannot overflow before halving. Example: stereo 1000 and 2000
                    // give 1500, then 1125 after the 0.75 gain below.
                    mono[i] = (short) ((samples[first] + samples[first + channels - 1]) / 2);
                }
                for (int i = 0; i < mono.length; i++) {
                    mono[i] = (short) (mono[i] * 0.75f);
                }
                audioTrack.write(mono, 0, mono.length);
                return;
            }
            // Otherwise the samples are written unchanged, so their interleaving must match the
            // track's channel layout.
            audioTrack.write(samples, 0, samples.length);
        }
    }
}
