/*
 * Feeds PCM into an ADTS AAC stream encoder whose output sink is tied to this object, encoding
 * only while the client's data channel is open. open creates the encoder once; release marks the
 * end of the stream before freeing it, and a later open builds a fresh encoder.
 */
package app.audio;

import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;

import mediautil.OutputSink;

import com.evnovio.recorder.engine.apprtc.aaccoder.AACFormat;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamEncoder;

public final class EncodedAudioOutput implements AudioSink {

    public final PeerConnectionClient client;
    public boolean opened;
    public ADTSStreamEncoder encoder;

    public EncodedAudioOutput(PeerConnectionClient client) {
        this.client = client;
    }

    @Override
    public final synchronized boolean open(PcmFormat pcmFormat) {
        if (this.opened) {
            return true;
        }
        AACFormat aacFormat = new AACFormat(2, pcmFormat.sampleRate, 1, 320000);
        this.encoder = new ADTSStreamEncoder(new OutputSink(this, 3), aacFormat);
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
            this.encoder.setEndOfStream();
            this.encoder.release();
            this.opened = false;
        }
    }

    @Override
    public final void write(short[] samples) {
        // Frames written while the data channel is closed are dropped, not buffered.
        if (this.client.isDataChannelOpen()) {
            this.encoder.encode(samples);
        }
    }
}
