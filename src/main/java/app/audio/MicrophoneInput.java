package app.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Microphone capture read on its own thread in 256-sample frames.
 */
public final class MicrophoneInput implements AudioInput {

    public AudioDataListener listener;
    public Thread readThread;
    public AudioRecord audioRecord;
    public volatile boolean initialized = false;

    @Override
    public final boolean start(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat, AudioDataListener callback) {
        // A second start frees the recorder of the first.
        release();
        this.listener = callback;
        int sampleRate = pcmFormat.sampleRate;
        // The microphone, with mono input as 16-bit PCM.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        this.audioRecord = audioRecord;
        audioRecord.setPreferredDevice(audioDeviceInfo);
        // If it is not initialized, the read loop exits at once.
        this.initialized = this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        // The reader starts before recording. Until resume(), reads come up short and it waits 20
        // ms each time.
        Thread thread = new Thread(new AudioTask(this, 0, pcmFormat));
        this.readThread = thread;
        thread.start();
        return this.initialized;
    }

    @Override
    public final void resume() {
        // resume and pause require a start() that initialized.
        if (!this.initialized) {
            throw new IllegalStateException("Internally is not initialized");
        }
        this.audioRecord.startRecording();
    }

    @Override
    public final void pause() {
        if (!this.initialized) {
            throw new IllegalStateException("Internally is not initialized");
        }
        this.audioRecord.stop();
    }

    @Override
    public final void release() {
        // A recorder that failed to initialize is freed too; its read loop has already ended.
        if (!this.initialized && this.audioRecord != null) {
            this.audioRecord.release();
        }
        if (this.initialized) {
            // Cleared first so the read loop can end, and join then waits for it.
            this.initialized = false;
            this.audioRecord.stop();
            try {
                this.readThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Freed once the read loop has ended, so no read uses a released recorder.
            this.audioRecord.release();
        }
    }

    @Override
    public final void updateDevice(AudioDeviceInfo audioDeviceInfo) {
        AudioRecord audioRecord = this.audioRecord;
        if (audioRecord != null) {
            audioRecord.setPreferredDevice(audioDeviceInfo);
        }
    }
}
