/*
 * Client side of a newline-delimited JSON exchange over TCP with a microphone server. Connecting
 * starts a background thread that opens the socket, reports the connection, and then reads lines
 * until the stream ends or the thread is interrupted. Each line must be either an audio format or
 * a pause/transmit status, both forwarded to the callback; anything else ends the read loop.
 * Outgoing messages go through a single-thread executor, so writes keep their order and never
 * block the caller. Only one inner client exists at a time: connecting again tears down the old
 * one, whose end is reported as closed or as an error.
 */
package com.evnovio.recorder.engine.micnsd;

import android.util.Log;

import com.google.gson.Gson;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.micnsd.interfaces.IClientCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The class is responsible for connecting to the server specified by the host address and port.
 */
class ClientConnection {
    private static final String TAG = ClientConnection.class.getSimpleName();

    private IClientCallback mCallback;
    private MicClient mClient;


    public ClientConnection(IClientCallback callback) {
        // mClient is still null at construction, so this call does nothing here.
        tearDown();
        mCallback = callback;
    }

    public void tearDown() {
        if ( mClient != null ) mClient.tearDown();
    }

    public void connectToServer(InetAddress address, int port) {
        // The previous client is torn down and joined before the new one starts, so two read loops
        // never run at once.
        tearDown();
        mClient = new MicClient(address, port);
    }

    public void sendMessage(String msg) {
        // connectToServer must have been called first.
        if ( mClient == null ) throw new IllegalStateException("MicClient is NULL");
        mClient.mRecThread.sendMessage( msg );
    }

    synchronized public void handleMessage(String line) {
        // Every line is parsed as both types; the format branch wins only when both sampleRate and
        // bufferSize are positive, otherwise the status field decides.
        MicFormat micFormat = new Gson().fromJson(line, MicFormat.class);
        Status status = new Gson().fromJson(line, Status.class);

        final String _status = status.status;

        if ( micFormat != null && micFormat.sampleRate > 0 && micFormat.bufferSize > 0 ) {
            mCallback.onMicServer( micFormat );
        } else
        if ( _status != null && (_status.equals("pause") || _status.equals("transmit")) ) {
            if ( _status.equals("pause") ) mCallback.onServerPaused();
            else mCallback.onServerResumed();
        } else {
            // The exception escapes the read loop, is caught in run as a RuntimeException and ends
            // the connection.
            throw new IllegalArgumentException("Unknown message: " + line);
        }
    }

    private class MicClient {
        private ReceivingThread mRecThread;
        private ExecutorService mSender = Executors.newSingleThreadExecutor();

        /**
         * Set before teardown so the ending thread can tell a requested close from a failure.
         */
        private boolean mCalledToClose = false;
        private InetAddress mAddress;
        private int mPort;

        public MicClient(InetAddress address, int port) {
            Log.d(TAG, "Creating MicClient");
            this.mAddress = address;
            this.mPort = port;

            mRecThread = new ReceivingThread();
            mRecThread.start();
        }

        public void tearDown() {
            mCalledToClose = true;
            try {
                mRecThread.tearDown();
                // join waits for run to finish, so onServerClosed has already fired on the
                // receiving thread by the time this returns.
                mRecThread.join();
            } catch (IOException | InterruptedException ex) {
                Log.e(TAG, "Error when closing server socket.");
            }
            // After shutdown the executor accepts no new sends.
            mSender.shutdown();
        }

        class ReceivingThread extends Thread {
            private Socket mSocket;

            public void run() {
                // try-with-resources closes both the socket and the reader however the loop ends.
                try ( Socket sock = new Socket( mAddress, mPort );
                      BufferedReader reader = new BufferedReader(new InputStreamReader(sock.getInputStream())) ) {

                    // Kept in a field so sendMessage and tearDown can reach the socket from other
                    // threads.
                    mSocket = sock;

                    mCallback.onServerConnected();

                    String line;
                    // readLine blocks and is not woken by interrupt alone, which is why tearDown
                    // also closes the socket: closing makes the pending read throw and leave the
                    // loop.
                    while ( !Thread.currentThread().isInterrupted() && (line = reader.readLine() ) != null ) {
                        handleMessage( line );
                    }

                } catch (IOException | RuntimeException ex) {
                    Log.e(TAG, "Client loop error: ", ex);
                } finally {
                    try {
                        // This calls ReceivingThread's own tearDown, not MicClient's, so the
                        // thread never tries to join itself.
                        tearDown();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e(TAG, getClass().getSimpleName() + " END");
                // The callback choice rests on whether MicClient.tearDown set mCalledToClose
                // before the loop ended.
                if ( mCalledToClose )
                    mCallback.onServerClosed();
                else
                    mCallback.onConnectionError();
            }

            public void sendMessage(final String msg) {
                // The newline is appended because the peer reads whole lines.
                final String _msg = msg + "\n";
                mSender.execute(() -> {
                    try {
                        mSocket.getOutputStream().write( _msg.getBytes() );
                        mSocket.getOutputStream().flush();
                    } catch ( UnknownHostException ex ) {
                        Log.d(TAG, "Unknown Host", ex );
                    } catch ( IOException ex ) {
                        Log.d(TAG, "I/O Exception", ex );
                    } catch ( Exception ex ) {
                        Log.d(TAG, "Exception", ex );
                    }
                });
            }

            public void tearDown() throws IOException {
                interrupt();
                // mSocket is still null if the connection was never established, hence the check.
                if ( mSocket != null && !mSocket.isClosed() ) {
                    mSocket.close();
                    mSocket = null;
                }
            }
        }
    }
}
