/*
 * Bridges MicRecorder to an audio sink. init starts the recorder listening, and each PCM chunk is
 * optionally measured for noise, run through a DatagramDectoneProcessor and written to the sink.
 * The processor and sink are rebuilt on the first chunk and whenever a chunk arrives with a
 * different PcmFormat object. Recorder callbacks become RecorderEvent values for the IReceiver
 * listener, and playback and recording commands pass through to the recorder. A listener and noise
 * tracker set before init see the INITIALIZED state and every chunk.
 */
package com.evnovio.recorder.engine;

import android.media.AudioDeviceInfo;

import com.evnovio.recorder.engine.apprtc.audio.IAudioSink;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.audio.INoiseTracker;
import com.evnovio.recorder.engine.audio.NaturalNoiseCalculator;
import com.evnovio.recorder.engine.audio.RecorderEvent;
import com.evnovio.recorder.engine.audio.State;
import com.evnovio.recorder.engine.micnsd.interfaces.IReceiver;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.utils.DatagramDectoneProcessor;
import com.evnovio.recorder.engine.utils.MicRecorder;
import com.evnovio.recorder.engine.utils.Result;

public class Receiver implements IReceiver {
  private final IAudioSink mAudioSink;
  private final MicRecorder mRecorder;
  private DatagramDectoneProcessor mProcessor;
  private PcmFormat mFormat;
  private Listener mListener;
  private State mState = State.IDLE;
  private INoiseTracker mNoiseTracker;
  private INoiseTracker.ICalculator mCalculator;

  public Receiver(IAudioSink sink, MicRecorder recorder) {
    mAudioSink = sink;
    mRecorder = recorder;
  }

  @Override
  public void setListener(Listener listener) {
    mListener = listener;
    // A recorder listener is installed only for a non-null listener. Each callback maps to one
    // RecorderEvent or forwards progress unchanged.
    if (mListener != null) {
      mRecorder.setListener(new IDectoneRecorder.Listener() {
        @Override
        public void onStopped() {
          mListener.onRecorderEvent(RecorderEvent.STOPPED);
        }

        @Override
        public void onSaveStarted() {
          mListener.onRecorderEvent(RecorderEvent.SAVE_STARTED);
        }

        @Override
        public void onSaved(MicRecord record) {
          // The MicRecord is not passed on; the listener learns only that the save succeeded.
          mListener.onRecorderEvent(RecorderEvent.SAVED);
        }

        @Override
        public void onSaveFail(MicRecord record) {
          mListener.onRecorderEvent(RecorderEvent.SAVE_FAIL);
        }

        @Override
        public void onProgressChanged(byte amplitude, long timestamp) {
          mListener.onProgressChanged(amplitude, timestamp);
        }
      });
    }
  }

  public State getState() {
    return mState;
  }

  @Override
  public void setNoiseTracker(INoiseTracker tracker, INoiseTracker.ICalculator calculator) {
    mNoiseTracker = tracker;
    // With the fallback, mCalculator is non-null whenever a tracker is set here, so the chunk
    // callback can call it unchecked.
    mCalculator = calculator == null ? new NaturalNoiseCalculator() : calculator;
  }

  @Override
  public void updateOutputDevice(AudioDeviceInfo device) {
    mAudioSink.updateOutputDevice(device);
  }

  @Override
  public void init(AudioDeviceInfo device, Result result) {
    // If the recorder fails to init, nothing listens, the state is unchanged and result gets
    // onFail.
    if (mRecorder.init()) {
      mRecorder.listen((pcm, format) -> {
        // Formats are compared by reference. For example, the first chunk finds mProcessor null
        // and builds everything, later chunks carrying the same object skip the rebuild, and an
        // equal but distinct PcmFormat object still rebuilds.
        if (mProcessor == null || format != mFormat) {
          createAudioSystem(device, format);
        }
        if (mNoiseTracker != null) {
          // Noise is measured on the raw PCM, before the processor alters it.
          mNoiseTracker.update(mCalculator.calculate(pcm));
        }
        // mProcessor is non-null here because the check above has built it on this or an earlier
        // chunk.
        mAudioSink.write(mProcessor.process(pcm));
      });
      // INITIALIZED is reported once listening starts, possibly before any chunk has created the
      // sink.
      setState(State.INITIALIZED);
      if (result != null) {
        result.onSuccess();
      }
    } else {
      if (result != null) result.onFail(new Throwable("Unable initialize Receiver."));
    }
  }

  /**
   * Delegates with no output device, which createAudioSystem passes on to the sink's init.
   */
  public synchronized void init(Result result) {
    init(null, result);
  }

  public synchronized void release() {
    mRecorder.release();
    mAudioSink.release();
    // mProcessor is still null if no chunk has arrived yet, hence the check.
    if (mProcessor != null) mProcessor.reset();
  }

  public void resumePlayback() {
    mRecorder.resume();
  }

  public void pausePlayback() {
    mRecorder.pause();
  }

  public void startRecording() {
    mRecorder.routeRecordToFile();
    // Notifies the listener directly without changing mState, so getState does not report this
    // state. It also requires setListener to have been given a listener.
    mListener.onStateChanged(State.PLAYBACK_RECORDING);
  }

  public void saveRecord(String name) {
    mRecorder.saveRecord(name);
  }

  public boolean isRecording() {
    return mRecorder.isRecording();
  }

  /**
   * Teardown runs in order. The old processor is deactivated and reset, then the sink is released
   * if it is initialized. Finally a new processor's configure result for this format initializes
   * the sink on the given device.
   */
  private void createAudioSystem(AudioDeviceInfo device, PcmFormat pcmFormat) {
    mFormat = pcmFormat;
    if (mProcessor != null) {
      mProcessor.setActive(false);
      mProcessor.reset();
      mProcessor = null;
    }
    if (mAudioSink.isInitialized()) {
      mAudioSink.release();
    }
    mProcessor = new DatagramDectoneProcessor();
    mAudioSink.init(mProcessor.configure(pcmFormat), device);
  }

  private void setState(State state) {
    // mState is updated before notifying, so a listener that calls getState sees the new value.
    mState = state;
    if (mListener != null) mListener.onStateChanged(state);
  }
}
