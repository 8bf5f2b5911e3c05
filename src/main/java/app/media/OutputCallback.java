/*
 * The callback adapts the decoder's PCM type to the app's own PcmFormat, copying only sample rate
 * and channel count. A paused AdtsInput drops each decoded block rather than queueing it.
 */
package app.media;

import app.audio.PcmFormat;
import app.mideren.AdtsInput;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamDecoder;

/** Kind 4: hands the decoder's PCM to the ADTS input's listener while the input is active. */
public final class OutputCallback implements ADTSStreamDecoder.IListener {
    public final AdtsInput input;
    public final int kind;

    public OutputCallback(AdtsInput input, int kind) {
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void onDecoded(short[] packet, com.evnovio.recorder.engine.apprtc.audio.PcmFormat format) {
        // Both checks run for every block. The listener stays null until start() is called, and
        // active is volatile, so a pause from another thread is seen on the next block.
        if (input.active && input.listener != null) {
            input.listener.onAudioData(packet, new PcmFormat(format.sampleRate, format.channels));
        }
    }

    @Override
    public void onEndOfStream() {
    }
}
