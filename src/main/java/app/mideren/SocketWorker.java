/*
 * Runs one socket on its own thread in one of two modes. Mode 0 connects to a MicClient's address
 * and feeds each line it reads to MicConnectionManager.handleMessage; mode 1 opens a server socket
 * on a free port and hands each accepted connection to MicServer. The socket sits in a shared
 * field so that closeSocket, called from another thread, can close it. Closing is what unblocks a
 * pending read or accept, while the interrupt only ends the loops between operations.
 */
package app.mideren;

import android.util.Log;

import app.mic.MicEventListener;
import app.server.MicServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public final class SocketWorker extends Thread {
    public static final int TAG_ID = 0;
    public final int mode;
    public final Object source;
    public Closeable socket;

    public SocketWorker(MicServer micServer) {
        super();
        this.mode = 1;
        this.source = micServer;
        this.socket = null;
    }

    public SocketWorker(MicClient micClient) {
        super();
        this.mode = 0;
        this.source = micClient;
    }

    /**
     * Blocking socket reads and accept do not respond to interrupt(), so the close is what makes
     * them throw. In client mode an IOException from close propagates, while in server mode it is
     * logged here.
     */
    public void closeSocket() throws IOException {
        switch (this.mode) {
            case 0:
                interrupt();
                Socket socket = (Socket) this.socket;
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                    this.socket = null;
                }
                return;
            default:
                interrupt();
                try {
                    ServerSocket serverSocket = (ServerSocket) this.socket;
                    if (serverSocket != null && !serverSocket.isClosed()) {
                        serverSocket.close();
                        this.socket = null;
                    }
                } catch (IOException e) {
                    Log.e("j", "Error closing ServerSocket: ", e);
                }
                return;
        }
    }

    @Override
    public void run() {
        Object source = this.source;
        switch (this.mode) {
            case 0: {
                MicClient client = (MicClient) source;
                try {
                    try (Socket clientSocket = new Socket(client.address, client.port);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()))) {
                        // Stored so that closeSocket on another thread can close it and end a
                        // blocked readLine.
                        this.socket = clientSocket;
                        MicNsdController micNsdController = client.manager.host.controller;
                        ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.CONNECTED);
                        // The loop ends on interrupt, at end of stream (readLine returns null once
                        // the peer closes), or when handleMessage or the read throws.
                        while (!Thread.currentThread().isInterrupted()) {
                            String message = reader.readLine();
                            if (message == null) {
                                break;
                            }
                            // A line handleMessage does not know (or malformed JSON) ends the
                            // loop like a read error, so an end the client did not ask for is
                            // reported as DISCONNECTED below.
                            client.manager.handleMessage(message);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e("e", "Client loop error: ", e);
                } finally {
                    try {
                        closeSocket();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("e", SocketWorker.class.getSimpleName() + " END");
                // Only an end the client did not request is reported: closeClient sets closing
                // before closing the socket, so a deliberate close stays silent.
                if (!client.closing) {
                    MicNsdController micNsdController = client.manager.host.controller;
                    ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.DISCONNECTED);
                }
                return;
            }
            default:
                try {
                    // Port 0 lets the system choose a free port, which is passed to the server's
                    // listener.
                    ServerSocket serverSocket = new ServerSocket(0);
                    this.socket = serverSocket;
                    ((MicServer) source).listener.onServerStarted(serverSocket.getLocalPort());
                    while (!Thread.currentThread().isInterrupted()) {
                        Log.d("j", "ServerSocket Created, awaiting connection");
                        // Blocks until a client connects; closing the server socket from
                        // closeSocket makes accept throw and ends the loop.
                        MicServer.acceptClient((MicServer) source, ((ServerSocket) this.socket).accept());
                    }
                } catch (IOException | NullPointerException e) {
                    Log.e("j", "Error creating ServerSocket: ", e);
                    e.printStackTrace();
                }
                Log.e("j", SocketWorker.class.getSimpleName() + " END");
                return;
        }
    }
}
