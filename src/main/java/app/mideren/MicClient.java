/*
 * Holds one TCP connection target and starts its reading thread as soon as it is built.
 * MicConnectionManager.closeClient sets closing so the worker can tell a requested shutdown from a
 * dropped link.
 */
package app.mideren;

import android.util.Log;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MicClient {
    public final MicConnectionManager manager;
    public final ExecutorService executor;
    public boolean closing;
    public final InetAddress address;
    public final int port;
    public final SocketWorker socketThread;

    public MicClient(MicConnectionManager manager, InetAddress address, int port) {
        this.manager = manager;
        this.executor = Executors.newSingleThreadExecutor();
        this.closing = false;
        Log.d("e", "Creating MicClient");
        this.address = address;
        this.port = port;
        // address and port are assigned above because the worker reads them once it starts.
        SocketWorker worker = new SocketWorker(this);
        this.socketThread = worker;
        worker.start();
    }
}
