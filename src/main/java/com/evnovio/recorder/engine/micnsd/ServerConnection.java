/*
 * Server side of the same line protocol: a background thread listens on a free port chosen by the
 * system and gives each accepted socket its own receiving thread. Each new client is first sent
 * the audio format as a JSON line, and every line it sends back is parsed as a UDP socket address
 * and reported to the callback together with that format. Pause and resume broadcast a status line
 * to all connected clients through one shared worker thread. When a client's stream ends it leaves
 * the list and its address is reported as removed; teardown closes the clients, stops and joins
 * the listener, and then reports the server stopped.
 */
package com.evnovio.recorder.engine.micnsd;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.micnsd.interfaces.IServerCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Server machine.
 * The class is responsible for listening for incoming TCP connections on a free local port.
 * If a client is connected, the MicServer creates and starts a ReceivingThread for it.
 */
class ServerConnection {
    private static final String TAG = ServerConnection.class.getSimpleName();

    private MicFormat mMicFormat;
    private final MicServer mServer;

    public ServerConnection(IServerCallback callback) {
        // Creating MicServer starts the listener thread, so listening begins as soon as this
        // object is constructed.
        mServer = new MicServer(callback);
    }

    public MicFormat micFormat() {
        // Computed once on first use and then cached; for example, an output rate property of
        // "48000" gives MicFormat(48000, 256), while a missing AudioManager or property falls back
        // to 44100, and the buffer size is always 256.
        if ( mMicFormat == null ) {
            // Use the device's native output sample rate, if available.
            AudioManager audioMgr = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            int sampleRate = 44100;
            String rate = audioMgr != null ? audioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE) : null;
            if ( rate != null ) sampleRate = Integer.parseInt(rate);
            mMicFormat = new MicFormat(sampleRate, 256);
        }
        return mMicFormat;
    }

    public void tearDown() {
        try {
            mServer.tearDown();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only valid once onStarted has fired, because the server socket is created on the listener
     * thread.
     */
    public int getLocalPort() { return mServer.getLocalPort(); }
    public void resume() { mServer.resume(); }
    public void pause() { mServer.pause(); }

    /**
     * Server connection.
     */
    private class MicServer {
        private final ExecutorService mWorker;
        private final List<ReceivingThread> mClients;
        private final IServerCallback mCallback;
        private final ServerThread mServerThread;

        MicServer ( IServerCallback callback ) {
            mWorker = Executors.newSingleThreadExecutor();
            // A copy-on-write list lets pause, resume and teardown iterate over a snapshot while
            // receiving threads add and remove themselves from other threads.
            mClients = new CopyOnWriteArrayList<>();
            mCallback = callback;

            mServerThread = new ServerThread();
            mServerThread.start();
        }

        public int getLocalPort() { return mServerThread.getLocalPort(); }

        public void pause() {
            // Each status write is queued on the shared single-thread worker, so pause and resume
            // lines reach every client in the order they were called.
            for ( ReceivingThread rt : mClients ) rt.pause();
        }

        public void resume() {
            for ( ReceivingThread rt : mClients ) rt.transmit();
        }

        /**
         * The method is called when a new client has connected to the current server.
         * @param socket - client socket which is used to establish TCP connection to the server.
         */
        synchronized private void handleNewConnection(Socket socket) {
            Log.d(TAG, "handleNewConnection being called.");
            if ( socket == null ) return;

            // The ReceivingThread constructor already writes the format line on the listener
            // thread before the client's read loop starts.
            ReceivingThread rt = new ReceivingThread(socket,this);
            rt.start();
            mClients.add(rt);
        }

        /**
         * Called from a receiving thread's finally block; udpAddress is null if that client never
         * sent a valid address.
         */
        public void onFinish( ReceivingThread receivingThread, SocketAddress udpAddress ) {
            mClients.remove( receivingThread );
            mCallback.onRemovedClientUdp( udpAddress );
        }

        /**
         * Routine to stop server.
         * @throws InterruptedException thrown if the current thread is interrupted.
         */
        public void tearDown() throws InterruptedException
        {
            // Closing each client socket makes its read loop end, and the thread then removes
            // itself through onFinish without disturbing this snapshot iteration.
            for ( ReceivingThread rt : mClients ) rt.tearDown();
            if ( mServerThread != null ) {
                mServerThread.tearDown();
                // Closing the server socket unblocks accept, so join can return.
                mServerThread.join();
            }
            mWorker.shutdown();

            // Receiving threads are not joined, so onRemovedClientUdp calls may still arrive after
            // onStopped.
            mCallback.onStopped();
        }

        class ServerThread extends Thread {
            private ServerSocket mServerSocket = null;

            public int getLocalPort() { return mServerSocket.getLocalPort(); }

            public void run() {
                try {
                    // Port 0 asks the system for any free port, which getLocalPort then reports.
                    mServerSocket = new ServerSocket(0);

                    mCallback.onStarted();

                    while (!Thread.currentThread().isInterrupted()) {
                        Log.d(TAG, "ServerSocket Created, awaiting connection");
                        // accept blocks until a client connects; closing the server socket in
                        // tearDown makes it throw an IOException and ends the loop.
                        handleNewConnection(mServerSocket.accept());
                    }
                } catch (IOException | NullPointerException e) {
                    Log.e(TAG, "Error creating ServerSocket: ", e);
                    e.printStackTrace();
                }

                Log.e(TAG, getClass().getSimpleName() + " END");
            }

            public void tearDown() {
                interrupt();
                try {
                    if ( mServerSocket != null && !mServerSocket.isClosed() ) {
                        mServerSocket.close();
                        mServerSocket = null;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Error closing ServerSocket: ", e);
                }
            }
        }

        class ReceivingThread extends Thread {
            private final Socket mSocket;
            private final MicServer mListener;
            private SocketAddress udpAddress;


            public ReceivingThread(Socket socket, MicServer listener) {
                mListener = listener;
                mSocket = socket;

                Gson gson = new Gson();
                String msg = gson.toJson(micFormat());

                // The format is written synchronously before the thread starts, so a client always
                // receives it as its first line.
                sendMessage(socket, msg);
            }

            public void run() {
                try ( BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream())) ) {
                    String line;
                    while ( !Thread.currentThread().isInterrupted() && (line = reader.readLine() ) != null ) {
                        handleMessage(line);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Server loop error: ", e);
                } finally {
                    Log.e(TAG, "Server FINALLY");
                    tearDown();
                    // The socket is closed before the client is removed and its address reported.
                    mListener.onFinish(this, udpAddress);
                    Log.e(TAG, getClass().getSimpleName() + " END");
                }
            }

            synchronized private void handleMessage(String line) {

                Log.e(TAG, "handleMessage: " + line);

                Gson gson = new Gson();
                try {
                    // Each valid line replaces the stored address; malformed JSON is logged and
                    // skipped, so unlike the client side the connection stays open.
                    udpAddress = gson.fromJson(line, SocketAddress.class);

                    mCallback.onClientUdp(udpAddress, micFormat());
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "Error message: " + e.getMessage());
                }
            }

            public void pause() {
                // Submitted to the shared worker, so the socket write happens off the caller's
                // thread.
                mWorker.submit(() -> {
                     sendMessage(mSocket, new Gson().toJson(new Status("pause")) );
                });
            }

            public void transmit() {
                mWorker.submit(() -> {
                    sendMessage(mSocket, new Gson().toJson(new Status("transmit")) );
                });
            }

            public void tearDown() {
                interrupt();
                try {
                    // mSocket is final and comes from accept, so it never needs a null check here.
                    if ( !mSocket.isClosed() ) mSocket.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error when closing socket.");
                }
            }

            private void sendMessage(final Socket socket, final String msg ) {
                Log.d(TAG, "MicServerConnection_sendMessage: " + msg);
                try {
                    // Newline-terminated because the client reads line by line.
                    String _msg = msg + "\n";
                    socket.getOutputStream().write( _msg.getBytes() );
                    socket.getOutputStream().flush();
                } catch (UnknownHostException e) {
                    Log.d(TAG, "Unknown Host", e);
                } catch (IOException e) {
                    Log.d(TAG, "I/O Exception", e);
                } catch (Exception e) {
                    Log.d(TAG, "Error3", e);
                }
            }
        }
    }

}
