/*
 * Runs a dictaphone as a state machine over a microphone recorder and an audio sink. init
 * registers a callback on the recorder. For each buffer, that callback rebuilds the processing
 * chain when the format changes and feeds the optional noise tracker; while the sink flag is set,
 * it also writes processed audio to the sink. startLoopback, stopLoopback, startRecording and
 * saveRecord move between INITIALIZED, PLAYBACK, PLAYBACK_PAUSED, RECORDING and
 * PLAYBACK_RECORDING, toggling the sink flag and pausing or resuming the recorder. startLoopback,
 * stopLoopback and startRecording throw IllegalStateException while the state is IDLE or RELEASED;
 * stop releases recorder, sink and processor.
 */
package com.evnovio.recorder.engine.dictaphone;

import android.media.AudioDeviceInfo;

import com.evnovio.recorder.engine.apprtc.audio.IAudioSink;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.audio.INoiseTracker;
import com.evnovio.recorder.engine.audio.NaturalNoiseCalculator;
import com.evnovio.recorder.engine.audio.RecorderEvent;
import com.evnovio.recorder.engine.audio.State;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.utils.DatagramDectoneProcessor;
import com.evnovio.recorder.engine.utils.MicRecorder;
import com.evnovio.recorder.engine.utils.Result;

public class JSpyDictaphone implements IDictaphone {
    private final MicRecorder mRecorder;
    private final IAudioSink mAudioSink;
    private Listener mListener;
    /**
     * Built by the recorder callback on the first buffer and again after each format change; set
     * to null by stop.
     */
    private DatagramDectoneProcessor mProcessor;
    private State mState = State.IDLE;
    /**
     * Read by the recorder callback for each buffer; processed audio reaches the sink only while
     * this is true.
     */
    private boolean isSinkEnabled = false;
    /**
     * Format the current processor was built for; it is compared by reference, so a different but
     * equal PcmFormat instance also triggers a rebuild.
     */
    private PcmFormat mFormat;
    private INoiseTracker mNoiseTracker;
    private INoiseTracker.ICalculator mCalculator;
    public JSpyDictaphone(IAudioSink sink, MicRecorder recorder) {
        mAudioSink = sink;
        mRecorder = recorder;
    }

    @Override
    public void setNoiseTracker(INoiseTracker tracker,INoiseTracker.ICalculator calculator) {
        mNoiseTracker = tracker;
        // A null calculator is replaced by NaturalNoiseCalculator, so noise is fed as soon as a
        // tracker is set; a null tracker turns noise tracking off.
        mCalculator = calculator != null ? calculator : new NaturalNoiseCalculator();
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public boolean isInitialized() {
        // The same two states that checkInit rejects.
        return mState != State.IDLE && mState != State.RELEASED;
    }

    @Override
    public void updateAudioDevices(AudioDeviceInfo inputDevice, AudioDeviceInfo outputDevice) {
        mRecorder.updateInputDevice(inputDevice);
        mAudioSink.updateOutputDevice(outputDevice);
    }

    @Override
    public void init(AudioDeviceInfo inputDevice, AudioDeviceInfo outputDevice, Result result) {
        // On failure no callback is registered and the state is left unchanged. outputDevice is
        // captured by the callback and used each time the chain is rebuilt, not when init returns.
        if (mRecorder.init(inputDevice)) {
            mRecorder.listen((buff, pcmFormat) -> {
                // Rebuild the processing chain whenever the input format changes
                if(mProcessor ==null || pcmFormat != mFormat) createAudioSystem(outputDevice, pcmFormat);
                if(mNoiseTracker !=null && mCalculator != null) mNoiseTracker.update(mCalculator.calculate(buff));
                // The rebuild check just above guarantees a processor exists before it is used
                // here.
                if (isSinkEnabled) mAudioSink.write(mProcessor.process(buff));
            });
            notifyState(State.INITIALIZED);
            if (result != null) result.onSuccess();
        } else {
            if (result != null) result.onFail(new Throwable("Unable initialize Receiver."));
        }
    }

    @Override
    public synchronized void init(Result result) {
        init(null, null, result);
    }

    @Override
    public boolean stop() {
        // RELEASED is reported before anything is released, so the transition methods are rejected
        // from here on until init runs again. Clearing mProcessor makes the next delivered buffer
        // build a new chain.
        notifyState(State.RELEASED);
        mRecorder.release();
        mAudioSink.release();
        mProcessor = null;
        return true;
    }

    @Override
    public void saveRecord(String outputFile) {
        // Example: PLAYBACK_RECORDING becomes PLAYBACK_PAUSED, while PLAYBACK, RECORDING or any
        // other state becomes INITIALIZED. The new state is reported only after the recorder has
        // been asked to save.
        mState =  mState==State.PLAYBACK_RECORDING? State.PLAYBACK_PAUSED:State.INITIALIZED;
        // Paused playback plays nothing, as after stopLoopback.
        isSinkEnabled = false;
        mRecorder.saveRecord(outputFile);
        notifyState(mState);
    }

    @Override
    public boolean stopLoopback() {
        checkInit();
        // PLAYBACK becomes PLAYBACK_PAUSED and PLAYBACK_RECORDING becomes RECORDING; other states
        // keep their value, but the sink is still disabled and the recorder paused unless it records.
        if(mState== State.PLAYBACK){
            notifyState(State.PLAYBACK_PAUSED);
        }else if( mState == State.PLAYBACK_RECORDING){
            notifyState(State.RECORDING);
        }
        isSinkEnabled=false;
        if (mState != State.RECORDING) mRecorder.pause();
        return true;
    }

    @Override
    public boolean startLoopback() {
        checkInit();
        // Already playing: returns at once without touching the sink flag or the recorder.
        if(mState== State.PLAYBACK || mState==State.PLAYBACK_RECORDING){
            return true;
        }else if(mState==State.PLAYBACK_PAUSED) {
            isSinkEnabled = true;
            notifyState(State.PLAYBACK);
        }else if(mState==State.RECORDING){
            notifyState(State.PLAYBACK_RECORDING);
        }else if(mState==State.INITIALIZED){
            notifyState(State.PLAYBACK);
        }else{
            throw new IllegalStateException("Unknown state");
        }
        // Every branch that gets here enables the sink and resumes the recorder; the
        // PLAYBACK_PAUSED branch already set the flag.
        isSinkEnabled = true;
        mRecorder.resume();
        return true;
    }

    @Override
    public boolean startRecording() {
        checkInit();
        if(mState== State.RECORDING || mState==State.PLAYBACK_RECORDING){
            return true;
        }else if(mState==State.PLAYBACK) {
            // From PLAYBACK the sink flag stays set, so live playback continues while recording.
            mState = State.PLAYBACK_RECORDING;
            mRecorder.routeRecordToFile();
            mRecorder.resume();
            notifyState(mState);
        }else if(mState==State.PLAYBACK_PAUSED){
            // PLAYBACK_PAUSED restarts playback as well, so both playback and recording run.
            mState = State.PLAYBACK_RECORDING;
            isSinkEnabled = true;
            mRecorder.routeRecordToFile();
            mRecorder.resume();
            notifyState(mState);
        }else if (mState==State.INITIALIZED){
            // Recording only; the sink flag is left as it is.
            mState = State.RECORDING;
            mRecorder.routeRecordToFile();
            mRecorder.resume();
            notifyState(mState);
        }else{
            throw new IllegalStateException("Unknown state");
        }
        return true;
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
        if(listener !=null){
            // Recorder events are forwarded one to one; the MicRecord argument is not passed on.
            // After setListener(null) this forwarder stays on the recorder and drops them.
            mRecorder.setListener(new IDectoneRecorder.Listener() {
                @Override
                public void onStopped() {
                    if(mListener!=null) mListener.onRecorderEvent(RecorderEvent.STOPPED);
                }

                @Override
                public void onSaveStarted() {
                    if(mListener!=null) mListener.onRecorderEvent(RecorderEvent.SAVE_STARTED);
                }

                @Override
                public void onSaved(MicRecord record) {
                    if(mListener!=null) mListener.onRecorderEvent(RecorderEvent.SAVED);
                }

                @Override
                public void onSaveFail(MicRecord record) {
                    if(mListener!=null) mListener.onRecorderEvent(RecorderEvent.SAVE_FAIL);
                }

                @Override
                public void onProgressChanged(byte amplitude, long length) {
                    if(mListener!=null) mListener.onProgressChanged(amplitude,length);
                }
            });
        }
    }

    /**
     * The old processor and sink are torn down before new ones are built, so the sink always
     * matches the format the current processor outputs.
     */
    private void createAudioSystem(AudioDeviceInfo outputDevice,PcmFormat format) {
        mFormat = format;
        if (mProcessor != null) {
            mProcessor.setActive(false);
            mProcessor.reset();
            mProcessor = null;
        }

        if(mAudioSink.isInitialized()) mAudioSink.release();

        mProcessor = new DatagramDectoneProcessor();
        // The sink is initialized with the format the processor outputs, not the recorder's input
        // format.
        PcmFormat dectoneFormat = mProcessor.configure(format);
        mAudioSink.init(dectoneFormat,outputDevice);

    }

    /**
     * Guards the transition methods against IDLE and RELEASED.
     */
    private void checkInit(){
        if(mState== State.IDLE ||mState==State.RELEASED){
            throw new IllegalStateException("Dictaphone must be initialize, current = " + mState);
        }
    }
    /**
     * The state is stored before the listener is called, so getState already returns the new value
     * inside the callback.
     */
    private void notifyState(State state){
        mState = state;
        if(mListener!=null) mListener.onStateChanged(state);
    }
}
