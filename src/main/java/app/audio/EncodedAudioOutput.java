package app.audio;

import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;

import mediautil.OutputSink;

import app.aac.AacEncoderThread;
import app.aac.AacFormat;

/**
 * Encodes PCM to AAC for the peer connection client.
 */
public final class EncodedAudioOutput implements AudioSink {

    public final PeerConnectionClient client;
    public boolean opened;
    public AacEncoderThread encoder;

    public EncodedAudioOutput(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final synchronized boolean open(PcmFormat pcmFormat) {
        // A repeated open keeps the existing encoder.
        if (this.opened) {
            return true;
        }
        AacFormat aacFormat = new AacFormat(2, pcmFormat.sampleRate, 1);
        this.encoder = new AacEncoderThread(new OutputSink(this, 3), aacFormat);
        this.opened = true;
        return true;
    }

    @Override
    public final synchronized boolean isOpen() {
        return this.opened;
    }

    @Override
    public final synchronized void release() {
        if (this.opened) {
            AacEncoderThread aacEncoderThread = this.encoder;
            // The stop flag is set before message 2 is posted under the encoder's lock.
            aacEncoderThread.stopRequested = true;
            synchronized (aacEncoderThread) {
                aacEncoderThread.handler.sendEmptyMessage(2);
            }
            this.opened = false;
        }
    }

    @Override
    public final void write(short[] sArr) {
        // Frames that arrive while the data channel is closed are dropped, not buffered.
        if (this.client.isDataChannelOpen()) {
            AacEncoderThread aacEncoderThread = this.encoder;
            int length = sArr.length;
            aacEncoderThread.inputQueue.enqueue(length, sArr);
        }
    }
}
