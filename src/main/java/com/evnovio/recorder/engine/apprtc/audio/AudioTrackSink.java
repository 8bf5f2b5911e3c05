/*
 * Plays 16-bit PCM through an Android AudioTrack in streaming mode. init builds and starts the
 * track once, write pushes each block to it, and release stops and frees it so a later init can
 * build a new one. A global flag read from API chooses between two setups: a voice-call stream
 * with a single front-left channel, where write folds interleaved stereo to mono, or a music
 * stream whose channel mask follows the format.
 */
package com.evnovio.recorder.engine.apprtc.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evnovio.recorder.API;

public class AudioTrackSink implements IAudioSink {

    private static final String TAG = "AudioTrackSink";

    private AudioTrack mAudioTrack;

    private boolean isInitialized;
    private PcmFormat mFormat;

    @Override
    public synchronized boolean init(PcmFormat format) {
        return init(format, null);
    }

    @Override
    public boolean init(PcmFormat format, AudioDeviceInfo device) {
        // Later calls while initialized keep the existing track and ignore the new format and
        // device, yet still return true.
        if (!isInitialized) {
            mFormat = format;

            mAudioTrack = createAudioTrack(device);
            mAudioTrack.play();

            isInitialized = true;
        }
        return true;
    }

    private AudioTrack createAudioTrack(AudioDeviceInfo device) {
        AudioTrack audioTrack;

        if (API.INSTANCE.getPetralexWithoutHeadphones()){
            int bufferSize = AudioTrack.getMinBufferSize(mFormat.sampleRate, AudioFormat.CHANNEL_OUT_FRONT_LEFT, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mFormat.sampleRate, AudioFormat.CHANNEL_OUT_FRONT_LEFT, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        }else{
            int bufferSize = AudioTrack.getMinBufferSize(mFormat.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    mFormat.sampleRate,
                    mFormat.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM);
        }
        // The device is null when init(format) was used.
        audioTrack.setPreferredDevice(device);
        return audioTrack;
    }

    @Override
    public void updateOutputDevice(AudioDeviceInfo device) {
        if (mAudioTrack != null) {
            mAudioTrack.setPreferredDevice(device);
        }
    }

    @Override
    public synchronized void release() {
        // Does nothing before init or after an earlier release.
        if (mAudioTrack != null && isInitialized) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;

            isInitialized = false;
        }
    }

    @Override
    public synchronized boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void write(short[] audio) {
        if (mAudioTrack != null) {
            if (!API.INSTANCE.getPetralexWithoutHeadphones()) {
                mAudioTrack.write(audio, 0, audio.length);
            }else{
                // Treats the input as interleaved left/right pairs; with an odd length the last
                // sample is dropped.
                int length = audio.length / 2;
                short[] convertedAudio = new short[length];

                for (int i = 0; i < length; i ++) {
                    int left = audio[i * 2];
                    int right = audio[i * 2 + 1];
                    // Averages in int so the sum cannot overflow a short; left 1000 and right 2000
                    // give 1500, which the next loop scales to 1125.
                    convertedAudio[i] = (short)((left + right) / 2);
                }

                for (int i = 0; i < length; i ++) {
                    convertedAudio[i] = (short)(convertedAudio[i] * 0.75f);
                }

                mAudioTrack.write(convertedAudio, 0, convertedAudio.length);
            }
        }
    }
}
