/*
 * Receives both signaling events and peer-connection events for one NetState and turns them into
 * actions on its clients and session. Joining a room stores the connection parameters and runs the
 * pending join callback once. Remote descriptions and ICE candidates are queued on the peer
 * client's executor, while local ones are posted to the signaling client's handler. Remote pause
 * and resume messages drive the session without echoing back; channel close pauses recording, and
 * channel error tears down the session and both clients. Several callbacks only log.
 */
package app.mideren;

import android.util.Log;

import app.audio.AudioTask;
import app.events.EventRelay;
import app.model.RecordingStatus;
import app.peer.PeerMessage;
import app.recorder.RecorderCallback;
import app.recorder.RecorderSession;
import app.recording.RecordingCallback;
import app.session.AudioSession;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionClient;
import com.evnovio.recorder.engine.apprtc.client.PeerConnectionEvents;
import com.evnovio.recorder.engine.apprtc.client.RoomTask;
import com.evnovio.recorder.engine.apprtc.client.SdpSendTask;
import com.evnovio.recorder.engine.apprtc.client.SignalingClient;
import com.evnovio.recorder.engine.apprtc.client.SignalingEvents;
import com.evnovio.recorder.engine.apprtc.client.SignalingParameters;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public final class PeerEventsHandler implements SignalingEvents, PeerConnectionEvents {
   public final NetState state;

   public PeerEventsHandler(NetState state) {
      this.state = state;
   }

   @Override
   public void onConnectedToRoom(SignalingParameters params) {
      // onRemoteDescription and onPeerConnectionRequested read these parameters, so a room join
      // has to come before them.
      this.state.connectionParams = params;
      RecordingCallback cb = this.state.listener;
      // Cleared after running so a later room event does not run the callback twice.
      if (cb != null) {
         cb.onDone();
         this.state.listener = null;
      }

   }

   @Override
   public void onRemoteDescription(SessionDescription description) {
      logDebug("onRemoteDescription");
      NetState st = this.state;
      PeerConnectionClient client = st.peerClient;
      if (client == null) {
         Log.e("y", "Received remote SDP for non-initilized peer connection.");
      } else {
         // As initiator this side sent the offer, so the remote SDP is the answer and is queued
         // straight to the peer client's executor.
         if (st.connectionParams.initiator) {
            PeerConnectionClient.executor.execute(new AudioTask(client, 5, description));
         } else {
            // the answering side creates its peer connection before applying the remote offer
            client.createPeerConnection(st.connectionParams, new androidx.fragment.app.DispatchListener(this, 24, description));
         }

      }
   }

   @Override
   public void onRemoteIceCandidate(IceCandidate iceCandidate) {
      NetState st = this.state;
      PeerConnectionClient client = st.peerClient;
      // Candidates arriving after release or onChannelError nulled peerClient are only logged.
      if (client == null) {
         Log.e("y", "Received ICE candidate for a non-initialized peer connection.");
      } else {
         Log.d("PCRTCClient", "addRemoteIceCandidate");
         PeerConnectionClient.executor.execute(new AudioTask(client, 7, iceCandidate));
      }

   }

   @Override
   public void onPeerConnectionRequested() {
      NetState st = this.state;
      // Needs both peerClient and connectionParams to be set; the peer connection is created with
      // the room join's parameters.
      st.peerClient.createPeerConnection(st.connectionParams, new EventRelay(this, 5));
   }

   @Override
   public void onChannelClosed() {
      logDebug("Remote end hung up; dropping PeerConnection");
      NetState st = this.state;
      // Recording is paused only when the recorder is writing to a file or already paused; unlike
      // onChannelError, the session, clients and peer connection are kept.
      RecordingController transmitter = st.transmitter;
      if (transmitter != null) {
         RecorderSession recorderSession = transmitter.recorder;
         if (recorderSession != null && (recorderSession.getStatus() == RecordingStatus.RECORDING_TO_FILE
               || transmitter.recorder.getStatus() == RecordingStatus.PAUSED)) {
            RecordingController current = st.transmitter;
            current.audioSource.pause();
            ((RecorderCallback) current.recorder.callback).pause();
         }
      }

      st.callbacks.onEvent(MicStatus.DISCONNECTED);
   }

   @Override
   public void onChannelError(String error) {
      String msg = "Critical error: " + error;
      Log.e("y", msg);
      NetState st = this.state;
      Log.d("MicEventState", "disconnect");
      // Teardown order: session stopped, room leave posted, peer closed, each field nulled so a
      // later release skips it.
      AudioSession session = st.session;
      if (session != null) {
         ((RecordingController) session.transmitter).stop();
         st.session = null;
      }

      SignalingClient signaling = st.signalingClient;
      if (signaling != null) {
         signaling.handler.post(new RoomTask(signaling, 1));
         st.signalingClient = null;
      }

      PeerConnectionClient peer = st.peerClient;
      if (peer != null) {
         peer.close();
         st.peerClient = null;
      }

      st.callbacks.onEvent(MicStatus.ERROR);
   }

   @Override
   public void onPeerConnectionError(String error) {
      Log.e("y", error);
   }

   @Override
   public void onIceCandidate(IceCandidate iceCandidate) {
      // A local candidate is forwarded only while a signaling client exists.
      SignalingClient client = this.state.signalingClient;
      if (client != null) {
         Log.d("r", "sendLocalIceCandidate");
         client.handler.post(new AudioTask(client, 18, iceCandidate));
      }

   }

   @Override
   public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
      SignalingClient client = this.state.signalingClient;
      if (client != null) {
         Log.d("r", "sendLocalIceCandidateRemovals");
         client.handler.post(new AudioTask(client, 17, iceCandidates));
      }

   }

   @Override
   public void onLocalDescription(SessionDescription description) {
      SignalingClient client = this.state.signalingClient;
      // Needs both a signaling client and room parameters, otherwise the local description is
      // dropped; the initiator sends it as the offer, the other side as the answer.
      if (client != null && this.state.connectionParams != null) {
         if (this.state.connectionParams.initiator) {
            Log.d("r", "sendOfferSdp");
            client.handler.post(new SdpSendTask(client, description, 0));
         } else {
            client.sendAnswer(description);
         }
      }

   }

   @Override
   public void onPeerConnectionClosed() {
      logDebug("DTLS connected");
   }

   @Override
   public void onPeerConnectionDisposed() {

   }

   @Override
   public void onPeerMessage(PeerMessage message) {
      NetState st = this.state;
      // A remote pause repeats NetState.pause without the outgoing message; with no session
      // nothing happens.
      if (message == PeerMessage.pause) {
         AudioSession session = st.session;
         if (session != null) {
            RecordingController transmitter = (RecordingController) session.transmitter;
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
            st.callbacks.onEvent(MicStatus.RECORD_PAUSED);
         }
      } else if (message == PeerMessage.resume) {
         // false so the resume is not sent back to the peer that asked for it.
         st.resumeRecording(false);
      } else {
         Log.e("y", "Unknown remote signaling command");
      }

   }

   @Override
   public void onIceConnected() {
      logDebug("ICE connected");
   }

   @Override
   public void onIceDisconnected() {
      logDebug("DTLS disconnected");
   }

   @Override
   public void onIceFailed() {
      logDebug("ICE disconnected");
   }

   /**
    * Every log from this helper uses the tag "y".
    */
   private static void logDebug(String message) {
      Log.d("y", message);
   }
}
