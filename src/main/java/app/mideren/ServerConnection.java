/*
 * Serves one client socket on its own thread. The constructor immediately sends the current
 * MicFormat as a JSON line. run reads newline-terminated lines until end of stream, an interrupt
 * or an I/O error, and each line is parsed as a UdpAddress and reported with the format to the
 * owner's listener. On exit the socket is closed and the listener is told the last address, which
 * is null if none parsed.
 */
package app.mideren;

import android.util.Log;

import app.server.MicServer;
import app.messaging.SignalingMessage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnovio.recorder.engine.MicFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

public final class ServerConnection extends Thread {
    public final Socket socket;
    public final MicServer listener;
    public final MicServer owner;
    public UdpAddress address;

    public ServerConnection(MicServer parent, Socket socket, MicServer listener) {
        this.owner = parent;
        this.listener = listener;
        this.socket = socket;

        // The format is sent on the thread that constructs the connection, before run starts.
        MicFormat format = ((ServerContext) parent.context).getFormat();
        sendMessage(socket, new Gson().toJson(format));
    }

    public static void sendMessage(Socket socket, String message) {
        Log.d("j", "MicServerConnection_sendMessage: " + message);
        try {
            // The trailing newline frames each message, matching the readLine framing used in run.
            String line = message + "\n";
            socket.getOutputStream().write(line.getBytes());
            socket.getOutputStream().flush();
        } catch (UnknownHostException e) {
            Log.d("j", "Unknown Host", e);
        } catch (IOException e) {
            Log.d("j", "I/O Exception", e);
        } catch (Exception e) {
            Log.d("j", "Error3", e);
        }
    }

    public synchronized void handleMessage(String message) {
        Log.e("j", "handleMessage: " + message);
        try {
            // A line that fails to parse throws before the assignment, so address keeps its
            // previous value.
            address = new Gson().fromJson(message, UdpAddress.class);
            ((SignalingMessage) owner.listener).onClientUdp(address, ((ServerContext) owner.context).getFormat());
        } catch (JsonSyntaxException e) {
            Log.e("j", "Error message: " + e.getMessage());
        }
    }

    public void closeSocket() {
        Socket socket = this.socket;
        // An interrupt alone does not wake a blocked readLine. Closing the socket makes that read
        // fail with an IOException, which ends the loop.
        interrupt();
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e("j", "Error when closing socket.");
        }
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
            String line;
            while (!Thread.currentThread().isInterrupted()) {
                if ((line = reader.readLine()) == null) {
                    break;
                }
                handleMessage(line);
            }
        } catch (IOException e) {
            Log.e("j", "Server loop error: ", e);
        } finally {
            Log.e("j", "Server FINALLY");

            closeSocket();
            // This runs after errors as well, so the listener is told of every connection that
            // ends.
            listener.onConnectionFinished(this, address);
            Log.e("j", ServerConnection.class.getSimpleName() + " END");
        }
    }
}
