package app.mideren;

import android.media.AudioDeviceInfo;

import app.adts.AdtsHeader;
import app.audio.AudioDataListener;
import app.audio.AudioInput;
import app.audio.PcmFormat;
import com.evnovio.recorder.engine.apprtc.aaccoder.ADTSStreamDecoder;

/**
 * The receiver's source on the WebRTC path: ADTS frames from the data channel (DataChannelListener),
 * decoded with the decoder made from the first header, reach the listener while active.
 */
public final class AdtsInput implements AudioInput {
    public volatile boolean active;
    public AdtsHeader header;
    public ADTSStreamDecoder decoder;
    public AudioDataListener listener;

    @Override
    public boolean start(AudioDeviceInfo audioDeviceInfo, PcmFormat pcmFormat, AudioDataListener callback) {
        this.listener = callback;
        return true;
    }

    @Override
    public void resume() {
        active = true;
    }

    @Override
    public void pause() {
        active = false;
    }

    @Override
    public void release() {
        active = false;
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        header = null;
    }
}
