/*
 * Adapts a SignalingMessage whose target is an NsdState: onDone casts that target and resumes the
 * state. A target of another type makes the cast throw ClassCastException.
 */
package app.mideren;

import app.messaging.SignalingMessage;
import app.recording.RecordingCallback;
import audio2.LevelListener;

public final class NsdResumeAdapter implements RecordingCallback, LevelListener {
   public final SignalingMessage owner;

   public NsdResumeAdapter(SignalingMessage owner) {
      this.owner = owner;
   }

   @Override
   public void onLevelChanged(float level) {
      NsdState nsdState = (NsdState) owner.target;
   }

   @Override
   public void onDone() {
      NsdState state = (NsdState) owner.target;
      state.resume();
   }
}
