package androidx.fragment.app;

import com.google.gson.Gson;

import app.audio.AudioTask;
import app.audio.PcmFormat;
import app.mideren.MicClient;
import app.mideren.MicNsdController;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.apprtc.audio.SocketAudioSource;

/**
 * The receiver's side of a transmitter connection. On the transmitter's
 * first format message it starts a UDP audio source and the engine, and replies with the UDP address
 * the audio is to be sent to.
 */
public final class TransmitterFormatHandler {
    public final MicNsdController controller;

    public TransmitterFormatHandler(MicNsdController controller) {
        this.controller = controller;
    }

    public void onFormat(MicFormat format) {
        if (controller.engine != null) {
            return;
        }
        SocketAudioSource source = new SocketAudioSource();
        controller.start(new PcmFormat(format.sampleRate, 1), source);
        MicClient client = controller.micManager.client;
        String reply = new Gson().toJson(source.getAddress()) + "\n";
        client.executor.execute(new AudioTask(client.socketThread, 20, reply));
    }
}
