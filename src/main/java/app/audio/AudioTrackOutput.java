package app.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

import app.settings.AppSettings;

/**
 * Plays PCM through an AudioTrack. At most one track exists at a time, tracked by opened.
 */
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
        // A second open is ignored, so changing the format needs release() first.
        if (!this.opened) {
            this.format = pcmFormat;
            AudioTrack track;
            // While withoutHeadphones is set, output is mono no matter how many channels the format has.
            if (AppSettings.withoutHeadphones) {
                // Mono track on the voice call stream
                int minBufferSize = AudioTrack.getMinBufferSize(pcmFormat.sampleRate, 4, 2);
                track = new AudioTrack(0, this.format.sampleRate, 4, 2, minBufferSize, 1);
            } else {
                // The buffer is sized for stereo even when the track ends up mono, so it is never
                // too small.
                int minBufferSize = AudioTrack.getMinBufferSize(pcmFormat.sampleRate, 12, 2);
                PcmFormat current = this.format;
                // Stream 3 is the music stream. Mask 12 is stereo and 4 is mono, as 16-bit PCM in
                // streaming mode.
                track = new AudioTrack(3, current.sampleRate, current.channels == 2 ? 12 : 4, 2, minBufferSize, 1);
            }
            // A null device keeps the system's default routing.
            track.setPreferredDevice(audioDeviceInfo);
            this.audioTrack = track;
            // The track starts playing here, so write() can feed it straight away.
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
        // Only an open track is stopped and freed. After this, open() builds a new one.
        AudioTrack audioTrack = this.audioTrack;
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
    public final void write(short[] sArr) {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            if (AppSettings.withoutHeadphones) {
                // Downmix interleaved stereo to mono at reduced volume
                int channels = this.format.channels;
                // A mono frame is a single sample, averaged with itself below.
                short[] sArr2 = new short[sArr.length / channels];
                for (int i2 = 0; i2 < sArr2.length; i2++) {
                    int i3 = i2 * channels;
                    // The sum is taken in int, so two full-scale samples cannot overflow before
                    // halving.
                    sArr2[i2] = (short) ((sArr[i3] + sArr[i3 + channels - 1]) / 2);
                }
                for (int i4 = 0; i4 < sArr2.length; i4++) {
                    sArr2[i4] = (short) (sArr2[i4] * 0.75f);
                }
                audioTrack.write(sArr2, 0, sArr2.length);
                return;
            }
            audioTrack.write(sArr, 0, sArr.length);
        }
    }
}
