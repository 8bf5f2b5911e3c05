/*
 * Sends one Gson status message over a ServerConnection's socket: mode 0 sends "transmit" and any
 * other mode sends "pause", the two statuses MicConnectionManager.handleMessage turns into resume
 * and pause.
 */
package app.mideren;

import com.google.gson.Gson;
import com.evnovio.recorder.engine.micnsd.Status;

public final class StatusSender implements Runnable {
    public final int mode;
    public final ServerConnection target;

    public StatusSender(ServerConnection client, int mode) {
        this.mode = mode;
        this.target = client;
    }

    @Override
    public void run() {
        int mode = this.mode;
        ServerConnection client = this.target;
        switch (mode) {
            case 0:
                String transmitString = new Gson().toJson(new Status("transmit"));
                ServerConnection.sendMessage(client.socket, transmitString);
                return;
            default:
                String pauseString = new Gson().toJson(new Status("pause"));
                ServerConnection.sendMessage(client.socket, pauseString);
                return;
        }
    }
}
