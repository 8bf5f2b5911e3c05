/*
 * An AudioInput whose running flag is set by resume and cleared by pause or release. resume starts
 * a new background thread only on the change from false to true, and the constructor calls it, so
 * a thread runs from creation. start only stores the listener, release also signals the input
 * thread when one is set, and updateDevice is not supported.
 */
package app.audio;

import android.media.AudioDeviceInfo;

import androidx.activity.DispatchRunnable;

import capture.CaptureCallback;

import mediautil.PcmRingBuffer;

import app.aac.AudioInputThread;

import processing.AudioProcessor;

public final class PausableAudioSource implements AudioInput {

    public AudioInputThread inputThread;
    public boolean running;
    public AudioDataListener listener;
    public AudioProcessor processor;
    public PcmFormat format;
    public final PcmRingBuffer ringBuffer = new PcmRingBuffer(51072);
    public final short[] frame = new short[256];

    public PausableAudioSource() {
        resume();
    }

    @Override
    public final boolean start(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat, CaptureCallback callback) {
        this.listener = callback;
        return true;
    }

    @Override
    public final void resume() {
        // Calling resume again while running starts no extra thread.
        if (this.running) {
            return;
        }
        this.running = true;
        new Thread(new DispatchRunnable(this, 25)).start();
    }

    @Override
    public final void release() {
        AudioInputThread audioInputThread = this.inputThread;
        // Without an input thread, release leaves the running flag unchanged.
        if (audioInputThread != null) {
            this.running = false;
            audioInputThread.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void pause() {
        this.running = false;
    }

    @Override
    public final void updateDevice(AudioDeviceInfo audioDeviceInfo) {
        throw new UnsupportedOperationException(PausableAudioSource.class.getSimpleName() + " not support updateOutputDevice()");
    }
}
