/*
 * Owns the MicServer bridge and settles the audio format lazily.
 */
package app.mideren;

import android.content.Context;
import android.media.AudioManager;

import app.server.MicServer;
import com.evnovio.App;
import app.messaging.SignalingMessage;

import com.evnovio.recorder.engine.MicFormat;

public final class ServerContext {
    public final MicServer bridge;
    public MicFormat format;

    public ServerContext(SignalingMessage listener) {
        this.bridge = new MicServer(this, listener);
    }

    public MicFormat getFormat() {
        if (format != null) {
            return format;
        } else {
            AudioManager am = (AudioManager) App.application.getSystemService(Context.AUDIO_SERVICE);
            String rate = am != null ? am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) : null;
            // The device output rate is used when AudioManager reports one, with 44100 as the
            // fallback. The format is cached, so later calls return the same object. A non-numeric
            // property makes parseInt throw.
            int sampleRate = rate != null ? Integer.parseInt(rate) : 44100;
            format = new MicFormat(sampleRate, 256);
            return format;
        }
    }
}
