package app.server;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.host.ServerHolder;
import app.mideren.ServerConnection;
import app.mideren.ServerContext;
import app.mideren.SocketWorker;
import app.mideren.UdpAddress;

/**
 * The transmitter's TCP control server: a SocketWorker accepts receivers on a free port, each gets a
 * ServerConnection, and messages to them go out on one executor.
 */
public final class MicServer {
    public final ServerContext context;
    public final ServerHolder listener;
    public final List<ServerConnection> connections = new CopyOnWriteArrayList<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final SocketWorker worker;

    public MicServer(ServerContext context, ServerHolder listener) {
        this.context = context;
        this.listener = listener;
        this.worker = new SocketWorker(this);
        this.worker.start();
    }

    public static void acceptClient(MicServer server, Socket socket) {
        ServerConnection connection = new ServerConnection(server, socket, server);
        server.connections.add(connection);
        connection.start();
    }

    public void onConnectionFinished(ServerConnection connection, UdpAddress address) {
        connections.remove(connection);
        listener.onRemovedClientUdp(address);
    }

    /** Stops accepting, closes every connection and waits for the accept thread to end. */
    public void shutdown() throws InterruptedException {
        try {
            worker.closeSocket();
        } catch (IOException e) {
            Log.e("j", "Error closing server", e);
        }
        for (ServerConnection connection : connections) {
            connection.closeSocket();
        }
        executor.shutdown();
        worker.join();
        listener.onStopped();
    }
}
