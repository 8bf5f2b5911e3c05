/*
 * Owns the current MicClient and interprets each line the client reads: a stream format is passed
 * to the TransmitterFormatHandler, and a pause or transmit status goes to the host's controller.
 */
package app.mideren;

import android.util.Log;

import androidx.fragment.app.TransmitterFormatHandler;

import com.google.gson.Gson;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.micnsd.Status;

import java.io.IOException;

public final class MicConnectionManager {
    public static final int TAG_ID = 0;
    public MicClient client;
    public final TransmitterFormatHandler host;

    public MicConnectionManager(TransmitterFormatHandler host) {
        // client is still null at this point, so this call returns without doing anything.
        closeClient();
        this.host = host;
    }

    /**
     * Parses the line twice with Gson. {"sampleRate":44100,"bufferSize":1024} counts as a format
     * because both values are positive; {"status":"pause"} has no positive pair and reaches the
     * status branch. synchronized keeps calls from overlapping.
     */
    public synchronized void handleMessage(String message) {
        MicFormat micFormat = new Gson().fromJson(message, MicFormat.class);
        Status status = new Gson().fromJson(message, Status.class);
        String statusString = status.status;
        boolean isMicFormat = micFormat != null && micFormat.sampleRate > 0 && micFormat.bufferSize > 0;
        if (isMicFormat) {
            this.host.onFormat(micFormat);
        } else if (statusString != null && (statusString.equals("pause") || statusString.equals("transmit"))) {
            if (statusString.equals("pause")) {
                this.host.controller.pause();
            } else {
                this.host.controller.resume();
            }
        } else {
            // Thrown on the worker thread, this ends the SocketWorker read loop, which then
            // reports DISCONNECTED.
            throw new IllegalArgumentException("Unknown message: ".concat(message));
        }
    }

    public void closeClient() {
        MicClient micClient = this.client;
        if (micClient != null) {
            SocketWorker worker = micClient.socketThread;
            // closing is set before the socket is closed so the worker, unblocked by the close,
            // skips its DISCONNECTED event; join then waits for the thread to end.
            micClient.closing = true;
            try {
                worker.closeSocket();
                worker.join();
            } catch (InterruptedException | IOException e) {
                Log.e("e", "Error when closing server socket.");
            }
        }
    }
}
