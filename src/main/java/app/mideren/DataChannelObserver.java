/*
 * Watches the WebRTC data channel of the NetState it is given and reacts only to state changes;
 * the buffered-amount and message callbacks do nothing. When the peer client reports the channel
 * open, it makes the net state the active one in the state machine, starts the session's
 * RecordingController and resumes its audio source, resumes a file recorder whose callback kind is
 * 1, and finally reports HAS_CLIENTS to the microphone listener.
 */
package app.mideren;

import app.model.RecordingStatus;
import app.recorder.RecorderCallback;
import app.recorder.RecorderSession;
import app.recorder.RecorderTickTask;
import app.session.AudioSession;
import org.webrtc.DataChannel;

public final class DataChannelObserver implements DataChannel.Observer {
   public final NetState state;

   public DataChannelObserver(NetState state) {
      this.state = state;
   }

   @Override
   public void onBufferedAmountChange(long previousAmount) {
   }

   @Override
   public void onStateChange() {
      // Called for every channel state change; only the open state leads to any work here.
      NetState st = this.state;
      if (st.peerClient.isDataChannelOpen()) {
         st.stateMachine.setState(StateMachine.NET_STATE);
         AudioSession session = st.session;
         ((RecordingController) session.transmitter).start();
         RecordingController transmitter = (RecordingController) session.transmitter;
         transmitter.audioSource.resume();
         RecorderCallback callback = (RecorderCallback) transmitter.recorder.callback;
         switch (callback.kind) {
            case 1: {
               RecorderSession recorderSession = callback.session;
               // Status change, listener notification and a new tick task follow only if the
               // engine reports the resume succeeded; the new RecorderTickTask is stored on the
               // session before it is scheduled with delay 500 and period 25.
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
         st.callbacks.onEvent(MicStatus.HAS_CLIENTS);
      }
   }

   @Override
   public void onMessage(DataChannel.Buffer buffer) {
   }
}
