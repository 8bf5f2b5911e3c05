/*
 * Runs the microphone in local-network mode. init fetches the system NsdManager and builds a
 * ServerContext around a SignalingMessage carrying this state and the callback. pause and resume
 * act on the shared audio session, then queue a StatusSender for each bridge connection on the
 * bridge's executor and report to the listener. release unregisters the NSD service, stops the
 * session and shuts the bridge down. These three methods all lock on the state, so they never
 * interleave.
 */
package app.mideren;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.util.Log;

import app.audio.MicrophoneInput;
import app.audio.UdpAudioOutput;
import app.messaging.SignalingMessage;
import app.mic.MicEventListener;
import app.model.RecordingInfo;
import app.model.RecordingStatus;
import app.recorder.RecorderCallback;
import app.recorder.RecorderSession;
import app.recorder.RecorderTickTask;
import app.recording.RecordingCallback;
import app.session.AudioSession;
import com.evnovio.App;


public final class NsdState extends State {
    /**
     * Its bridge holds the client connections and the executor used to notify them; release shuts
     * it down.
     */
    public ServerContext discoveryHost;
    public NsdManager nsdManager;
    public NsdRegistrationListener registrationListener;
    public UdpAudioOutput udpOutput;
    public MicrophoneInput microphone;

    @Override
    public final synchronized void release() {
        // release, pause and resume share this state's lock, so a receiver leaving or joining on
        // its connection thread does not pause or resume a microphone that release is stopping.
        // NsdManager only accepts the listener instance that was passed to registerService. The
        // field is nulled so a second release skips this.
        if (nsdManager != null) {
            // Before the server has started nothing is registered yet.
            if (registrationListener != null) {
                nsdManager.unregisterService(registrationListener);
                registrationListener = null;
            }
            nsdManager = null;
        }

        // Same pause sequence as pause(), then the controller is stopped and the output released;
        // with session null, later pause does nothing and resume reports ERROR.
        AudioSession current = this.session;
        if (current != null) {
            RecordingController transmitter = (RecordingController) current.transmitter;
            transmitter.audioSource.pause();
            RecorderCallback callback = (RecorderCallback) transmitter.recorder.callback;
            switch (callback.kind) {
                case 3: {
                    RecorderSession recorderSession = callback.session;
                    recorderSession.engine.pauseRecorder();
                    RecorderSession.setStatus(recorderSession, RecordingStatus.PAUSED);
                    recorderSession.notifyListeners();
                    break;
                }
                default:
                    break;
            }
            ((RecordingController) this.session.transmitter).stop();
            this.session.output.release();
            this.session = null;
        }

        if (discoveryHost != null) {
            // shutdown can throw InterruptedException; it is only printed and discoveryHost is
            // still cleared.
            try {
                discoveryHost.bridge.shutdown();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            discoveryHost = null;
        }

    }

    @Override
    public final void setTitle(String title) {
        this.transmitter.pauseAndSetTitle(title);
    }

    @Override
    public final void init(MicEventListener listener, RecordingCallback callback, RecordingInfo context) {
        this.context = context;
        this.callbacks = listener;
        // init only looks up the service and builds the server context; nothing is registered
        // here, so registrationListener stays as it was.
        this.nsdManager = (NsdManager) App.application.getSystemService(Context.NSD_SERVICE);
        this.discoveryHost = new ServerContext(new SignalingMessage(this, callback, 26));
    }

    @Override
    public final synchronized void pause() {
        Log.d("y", "pause");
        AudioSession current = this.session;
        if (current != null) {
            RecordingController transmitter = (RecordingController) current.transmitter;
            transmitter.audioSource.pause();
            RecorderCallback callback = (RecorderCallback) transmitter.recorder.callback;
            switch (callback.kind) {
                case 3: {
                    RecorderSession recorderSession = callback.session;
                    recorderSession.engine.pauseRecorder();
                    RecorderSession.setStatus(recorderSession, RecordingStatus.PAUSED);
                    recorderSession.notifyListeners();
                    break;
                }
                default:
                    break;
            }

            // tell every connected client that the stream is paused
            for (ServerConnection connection : this.discoveryHost.bridge.connections) {
                // Sends are submitted to the bridge executor, so the lock is held only while they
                // are queued.
                this.discoveryHost.bridge.executor.submit(new StatusSender(connection, 1));
            }

            this.callbacks.onEvent(MicStatus.RECORD_PAUSED);
        }

    }

    @Override
    public final synchronized void resume() {
        AudioSession current = this.session;
        // With no session, resume reports ERROR rather than RECORD_RESUMED and notifies no client.
        if (current != null) {
            ((RecordingController) current.transmitter).start();
            RecordingController transmitter = (RecordingController) current.transmitter;
            transmitter.audioSource.resume();
            RecorderCallback callback = (RecorderCallback) transmitter.recorder.callback;
            switch (callback.kind) {
                case 1: {
                    RecorderSession recorderSession = callback.session;
                    // A file recorder with callback kind 1 is resumed; status, notification and a
                    // new tick task follow only if the engine reports success.
                    if (recorderSession.engine.resumeRecorder()) {
                        RecorderSession.setStatus(recorderSession, RecordingStatus.RECORDING_TO_FILE);
                        recorderSession.notifyListeners();
                        RecorderTickTask task = recorderSession.tickTask = new RecorderTickTask(recorderSession);
                        recorderSession.timer.scheduleAtFixedRate(task, 500L, 25L);
                    }
                    break;
                }
                default:
                    break;
            }

            // tell every connected client that the stream is resumed
            for (ServerConnection connection : this.discoveryHost.bridge.connections) {
                this.discoveryHost.bridge.executor.submit(new StatusSender(connection, 0));
            }

            this.callbacks.onEvent(MicStatus.RECORD_RESUMED);
        } else {
            this.callbacks.onEvent(MicStatus.ERROR);
        }

    }

    /**
     * Instances are created by StateMachine.init, which passes itself.
     */
    protected NsdState(StateMachine stateMachine) {
        super(stateMachine);
    }
}
