/*
 * Dispatches Microphone calls to the active State, chosen by name from the states map. init
 * creates a NetState and an NsdState, registers them under NET_STATE and NSD_STATE, and
 * initialises only the NsdState, passing a callback that holds both states, the listener and the
 * context. connect switches to the net state and asks it to join a room; DataChannelObserver also
 * calls setState when the data channel opens. release releases every registered state, but only
 * while started is true.
 */
package app.mideren;

import android.util.Log;

import app.connection.ConnectionParameters;
import app.mic.MicEventListener;
import app.mic.Microphone;
import app.model.RecordingInfo;
import app.recording.RecordingCallback;

import java.util.HashMap;
import java.util.Iterator;

public final class StateMachine implements Microphone {
   public static final int LOG_LEVEL;
   static final String NET_STATE = "net_state";
   public static final String NSD_STATE = "nsd_state";
   public final HashMap<String, State> states = new HashMap<>();
   public boolean started;
   /**
    * Null until setState runs; setTitle, pause and resume dereference it, so they need a prior
    * setState or connect.
    */
   public State state;

   static {
      LOG_LEVEL = 0;
   }

   @Override
   public final void release() {
      if (this.started) {
         Iterator<State> iterator = this.states.values().iterator();

         while(iterator.hasNext()) {
            iterator.next().release();
         }

         // Clearing started makes a second release do nothing.
         this.started = false;
      }

   }

   @Override
   public final void setTitle(String title) {
      this.state.setTitle(title);
   }

   @Override
   public final void init(MicEventListener listener, RecordingCallback callback, RecordingInfo context) {
      Log.d("Save problem","MFMIC");
      if (this.started) {
         throw new IllegalStateException("WifiMicrophone already initialized");
      } else {
         NetState netState = new NetState(this);
         NsdState nsdState = new NsdState(this);
         states.put(NET_STATE, netState);
         states.put(NSD_STATE, nsdState);
         // Only nsdState.init runs here; netState is handed to the BindingOrStartCallback along
         // with the caller's callback, listener and context.
         nsdState.init(listener, new androidx.appcompat.widget.BindingOrStartCallback(this, callback, netState, listener, nsdState, context), context);
      }
   }

   /** Joins a WebRTC room: the net state becomes the active one and connects. */
   public final void connect(ConnectionParameters parameters, RecordingCallback cb) {
      setState(NET_STATE);
      this.state.invalidTransition(parameters, cb);
   }

   public final void setState(String name) {
      // An unknown name leaves state null and throws; for example, setState("x") gets null from
      // the map, so the check throws and state stays null.
      this.state = states.get(name);
      if (this.state == null) {
         throw new NullPointerException("Wtf, where is State?");
      }
   }

   @Override
   public final void pause() {
      this.state.pause();
   }

   @Override
   public final void resume() {
      this.state.resume();
   }
}
