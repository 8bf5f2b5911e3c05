/*
 * Wraps a Receiver and translates its state changes and recorder events into ClientEvent
 * notifications on mEvents. It also forwards measured noise levels to an optional Listener.
 * createReceiver must run before startRecording, because that method uses mReceiver without a null
 * check. mEvents is not assigned here, so it has to be set before the receiver reports states or
 * save events. Otherwise those callbacks hit a null reference.
 */
package com.evnovio.recorder.engine;

import com.evnovio.recorder.engine.apprtc.audio.AudioTrackSink;
import com.evnovio.recorder.engine.apprtc.audio.IAudioSource;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.audio.RecorderEvent;
import com.evnovio.recorder.engine.audio.State;
import com.evnovio.recorder.engine.micnsd.ClientEvent;
import com.evnovio.recorder.engine.micnsd.interfaces.IEventListener;
import com.evnovio.recorder.engine.micnsd.interfaces.IReceiver;
import com.evnovio.recorder.engine.utils.MicRecorder;

public class ASpeaker {
  public interface Listener {
    void onNoise(float noise);
  }

  protected Listener mListener;
  protected Receiver mReceiver;
  protected IEventListener<ClientEvent> mEvents;

  public void pause() {
    if (mReceiver != null) {
      mReceiver.pausePlayback();
      // When a receiver exists, mEvents must be non-null here because it is used unchecked.
      mEvents.onNewEvent(ClientEvent.PAUSED);
    }
  }

  public void resume() {
    if (mReceiver != null) {
      mReceiver.resumePlayback();
      if (mEvents != null) {
        mEvents.onNewEvent(ClientEvent.RESUMED);
      }
    }
  }

  public void startRecording() {
    mReceiver.startRecording();
  }

  public void saveRecord(String name) {
    if (mReceiver != null) {
      mReceiver.saveRecord(name);
    }
  }

  public boolean isRecording() {
    return mReceiver != null && mReceiver.isRecording();
  }

  /**
   * Wraps a MicRecorder built from format and source, together with an AudioTrackSink, in a
   * Receiver. The state, event and noise listeners are attached before init. That order matters
   * because init reports INITIALIZED and then delivers audio chunks to whatever is registered by
   * then.
   */
  protected void createReceiver(PcmFormat format, IAudioSource source) {
    MicRecorder recorder = new MicRecorder(format, source);
    mReceiver = new Receiver(new AudioTrackSink(), recorder);
    mReceiver.setListener(new IReceiver.Listener() {
      @Override
      public void onStateChanged(State state) {
        if (state == null) return;
        // States with no case here, such as INITIALIZED and IDLE, produce no client event.
        switch (state) {
          case PLAYBACK: {
            mEvents.onNewEvent(ClientEvent.RESUMED);
            break;
          }
          case PLAYBACK_PAUSED: {
            mEvents.onNewEvent(ClientEvent.PAUSED);
            break;
          }
          // Both recording states map to START_RECORDING. Receiver.startRecording reports
          // PLAYBACK_RECORDING.
          case RECORDING:
          case PLAYBACK_RECORDING: {
            mEvents.onNewEvent(ClientEvent.START_RECORDING);
            break;
          }
        }
      }

      @Override
      public void onRecorderEvent(RecorderEvent event) {
        if (event == null) return;
        // STOPPED has no case, so stopping sends nothing to mEvents.
        switch (event) {
          case SAVE_STARTED: {
            mEvents.onNewEvent(ClientEvent.RECORD_SAVE_STARTED);
            break;
          }
          case SAVED: {
            mEvents.onNewEvent(ClientEvent.RECORD_SAVED);
            break;
          }
          case SAVE_FAIL: {
            mEvents.onNewEvent(ClientEvent.RECORD_SAVING_FAIL);
            break;
          }
        }
      }

      @Override
      public void onProgressChanged(byte amplitude, long timestamp) {

      }
    });
    // A null calculator makes Receiver fall back to NaturalNoiseCalculator.
    mReceiver.setNoiseTracker(noise -> {
      if (mListener != null) {
        mListener.onNoise(noise);
      }
    }, null);
    // Uses the overload without an output device. The empty callback ignores both success and
    // failure.
    mReceiver.init(() -> { });
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }
}
