/*
 * Base for the microphone modes: it holds the fields that NetState and NsdState share, namely
 * recording info, controller, listener and audio session, plus the owning StateMachine.
 * invalidTransition throws unless a subclass overrides it, as NetState does, and the exception
 * names the concrete state class.
 */
package app.mideren;

import app.connection.ConnectionParameters;
import app.mic.MicEventListener;
import app.mic.Microphone;
import app.model.RecordingInfo;
import app.recording.RecordingCallback;
import app.session.AudioSession;

public abstract class State implements Microphone {
   public RecordingInfo context;
   public RecordingController transmitter;
   public MicEventListener callbacks;
   public AudioSession session;
   public final StateMachine stateMachine;

   public State(StateMachine stateMachine) {
      this.stateMachine = stateMachine;
   }

   public void invalidTransition(ConnectionParameters parameters, RecordingCallback cb) {
      throw new IllegalStateException("State: " + this.getClass().getSimpleName());
   }

}
