/*
 * Runs the microphone over a WebRTC peer connection. init builds the signaling and peer clients,
 * each reporting to a PeerEventsHandler bound to this state, wires a DataChannelObserver, and
 * creates the AudioSession that pairs the peer-backed encoded output with a RecordingController.
 * invalidTransition then joins a room through the signaling client, after which the handler and
 * observer drive the rest, writing connectionParams and calling back into resumeRecording. pause
 * and resume act on the shared session and tell the remote side with a PeerMessage posted on the
 * signaling handler. release closes both clients, stops the session and leaves those fields null.
 */
package app.mideren;

import app.audio.PcmFormat;
import app.audio.AudioTask;
import app.audio.EncodedAudioOutput;
import app.audio.MicrophoneInput;
import app.connection.ConnectionParameters;
import app.events.EventRelay;
import app.media.internal.DispatchCallback;
import app.mic.MicEventListener;
import app.model.RecordingInfo;
import app.model.RecordingStatus;
import app.peer.PeerMessage;
import app.recorder.RecorderCallback;
import app.recorder.RecorderSession;
import app.recorder.RecorderTickTask;
import app.recording.RecordingCallback;
import app.session.AudioSession;
import com.evnovio.App;
import audio2.DecibelLevelCalculator;
import com.evnovio.recorder.engine.MicFormat;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.RoomTask;
import com.evnovio.recorder.engine.apprtc.client.SignalingClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingParameters;

public final class NetState extends State {
   public MicrophoneInput microphone;
   public EncodedAudioOutput encodedOutput;
   /**
    * Set by PeerEventsHandler.onConnectedToRoom; its initiator flag decides whether this side
    * sends the offer or the answer.
    */
   public SignalingParameters connectionParams;
   /**
    * One-shot callback for the pending room join: stored by invalidTransition, then run and
    * cleared by onConnectedToRoom.
    */
   public RecordingCallback listener;
   public SignalingClient signalingClient;
   public PeerConnectionClient peerClient;

   @Override
   public final void release() {
      // Each resource is released only if present and its field is then nulled, so a second call,
      // or a call after onChannelError cleared them, skips that step.
      if (this.peerClient != null) {
         this.peerClient.close();
         this.peerClient = null;
      }

      if (this.signalingClient != null) {
         SignalingClient client = this.signalingClient;
         // Leaving the room is posted as a RoomTask to the signaling client's handler, not run on
         // the calling thread.
         client.handler.post(new RoomTask(client, 1));
         this.signalingClient = null;
      }

      AudioSession current = this.session;
      if (current != null) {
         RecordingController transmitter = (RecordingController) current.transmitter;
         // The same pause sequence as pause(): audio source paused and a file recorder with
         // callback kind 3 paused, before the controller is stopped and the output released.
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

      this.connectionParams = null;
   }

   @Override
   public final void setTitle(String title) {
      this.transmitter.pauseAndSetTitle(title);
   }

   @Override
   public final void init(MicEventListener listener, RecordingCallback callback, RecordingInfo context) {
      this.context = context;
      this.callbacks = listener;
      // Two PeerEventsHandler instances are created, both bound to this state, so signaling events
      // and peer-connection events update the same fields.
      this.signalingClient = new SignalingClient(new PeerEventsHandler(this));
      PeerConnectionClient client = new PeerConnectionClient(App.application, new PeerEventsHandler(this));
      this.peerClient = client;
      // A fresh PeerConnectionClient must have no factory yet; the AudioTask queued next on
      // PeerConnectionClient's shared executor is given callback.
      if (client.factory != null) {
         throw new IllegalStateException("PeerConnectionFactory has already been constructed");
      }
      PeerConnectionClient.executor.execute(new AudioTask(client, 2, callback));
      // Only the sample rate of this format is used below, as the rate of the PcmFormat given to
      // the controller.
      MicFormat micFormat = new MicFormat(44100, 256);
      PeerConnectionClient peer = this.peerClient;
      DataChannelObserver observer = new DataChannelObserver(this);
      // register right away only when the channel is already open
      if (peer.dataChannelObserver == null && peer.isDataChannelOpen()) {
         peer.dataChannelObserver = observer;
         peer.dataChannel.registerObserver(observer);
      } else {
         // Otherwise the observer is only stored on the peer client; registering it with the
         // channel is not done here.
         peer.dataChannelObserver = observer;
      }
      this.encodedOutput = new EncodedAudioOutput(this.peerClient);
      this.microphone = new MicrophoneInput();
      PcmFormat format = new PcmFormat(micFormat.sampleRate, 1);

      // A controller left from an earlier init is stopped before the field is replaced.
      if (this.transmitter != null) {
         this.transmitter.stop();
      }

      this.transmitter = new RecordingController(format, this.microphone);
      this.transmitter.setMetadata(this.context);
      // pause, resume, release and the peer handlers all reach the controller through
      // session.transmitter rather than the transmitter field.
      AudioSession created = new AudioSession(this.encodedOutput, this.transmitter);
      this.session = created;
      DispatchCallback initCallback = new DispatchCallback(21);
      // On failure initCallback receives the error and init throws. The completion, progress and level
      // listeners are wired only on success.
      if (!((RecordingController) created.transmitter).initialize(null)) {
         initCallback.onFailure(new Throwable("Unable initialize transmitter."));
         throw null;
      } else {
         ((RecordingController) created.transmitter).completion = new EventRelay(created, 2);
         initCallback.onDone();
         AudioSession current = this.session;
         current.progressListener = new EventRelay(this, 4);
         current.levelListener = new DecibelLevelCalculator();
      }
   }

   @Override
   public final void invalidTransition(ConnectionParameters connectionParams, RecordingCallback callback) {
      // Requires init to have run; release and onChannelError null signalingClient, after which
      // this throws until init runs again.
      if (this.signalingClient == null) {
         throw new IllegalStateException("AppRtc is not ready to use!");
      } else {
         // Stored before connecting, since onConnectedToRoom reads and clears it.
         this.listener = callback;
         this.signalingClient.connect(true, connectionParams);
      }
   }

   /**
    * sendMsg is true for a local resume, which posts PeerMessage.resume to the remote side, and
    * false when the remote side asked for it through onPeerMessage, so nothing is echoed back.
    */
   public final void resumeRecording(boolean sendMsg) {
      AudioSession current = this.session;
      if (current != null) {
         ((RecordingController) current.transmitter).start();
         RecordingController transmitter = (RecordingController) current.transmitter;
         transmitter.audioSource.resume();
         RecorderCallback callback = (RecorderCallback) transmitter.recorder.callback;
         switch (callback.kind) {
            case 1: {
               RecorderSession recorderSession = callback.session;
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
         if (sendMsg) {
            SignalingClient client = this.signalingClient;
            PeerMessage message = PeerMessage.resume;
            client.handler.post(new AudioTask(client, 15, message));
         }

         this.callbacks.onEvent(MicStatus.RECORD_RESUMED);
      } else {
         this.callbacks.onEvent(MicStatus.ERROR);
      }

   }

   @Override
   public final void pause() {
      AudioSession current = this.session;
      // Unlike resume, pause with no session does nothing and reports no event.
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
         SignalingClient client = this.signalingClient;
         PeerMessage message = PeerMessage.pause;
         client.handler.post(new AudioTask(client, 15, message));
         this.callbacks.onEvent(MicStatus.RECORD_PAUSED);
      }

   }

   @Override
   public final void resume() {
      // A local resume always notifies the peer.
      this.resumeRecording(true);
   }

   /**
    * Instances are created by StateMachine.init, which passes itself.
    */
   protected NetState(StateMachine stateMachine) {
      super(stateMachine);
   }
}
