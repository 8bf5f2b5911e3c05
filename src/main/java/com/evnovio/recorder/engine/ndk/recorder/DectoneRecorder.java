/*
 * Drives a native AAC recorder through four states (idle, recording to buffer, recording to file,
 * paused), with one state object per state, and saves finished recordings through a records
 * repository. Each public call is forwarded to the current state object. Calls that a state does
 * not override fall back to ABaseState, which returns false, zero or an empty array. A Timer task
 * on its own thread reports amplitude and length to the listener every 25 ms and samples the
 * recorder on every fourth tick. Transitions change the current state at once and are also posted
 * to a LiveData. Saving moves to idle first and then hands the record to the repository
 * asynchronously.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evnovio.petralex.AACFile;
import com.evnovio.petralex.Tick;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DectoneRecorder implements IDectoneRecorder {

    /**
     * Holds one state object per State value, built in the constructor and reused; setNewState
     * looks the target up here, and saveRecordInternal also locks on this map.
     */
    private final HashMap<State, IState> mHashStates;
    /**
     * Shared by all state objects, so a listener set in one state stays in place across
     * transitions.
     */
    private IDectoneRecorder.Listener mListener;
    private IState mStateCurrent;
    /**
     * A new instance replaces this on each start from idle; the timer task writes its length, and
     * a save hands this instance to the repository.
     */
    private MicRecord mCurrentRecord;
    /**
     * Holds no value until the first transition, and only setNewState feeds it.
     */
    private final MutableLiveData<State> mStateLive = new MutableLiveData<>();
    private final AACFile mRecorder;
    private final IRecordsRepository mRecordsRepository;
    private static final String TAG = "DectoneRecorder";
    /**
     * Set by addMarker; the next sampling tick reports -1 in place of an amplitude and clears it.
     */
    private boolean mIsMarked = false;
    /**
     * One timer thread for the recorder's lifetime; tasks are cancelled and replaced, but this
     * class does not cancel the Timer itself.
     */
    private final Timer mProgressTimer = new Timer();
    private TimerTask mUpdateTask = new UiUpdaterTask();
    /**
     * Static, so the count toward the next four-tick sample is shared by every instance of this
     * class.
     */
    private static int sTickCounter = 0;

    public DectoneRecorder(AACFile recorder, IRecordsRepository repository) {
        mRecorder = recorder;
        mRecordsRepository = repository;

        mHashStates = new HashMap<>();

        IState idle = new StateIdle();
        mHashStates.put(idle.getState(), idle);

        IState recToBuffer = new StateRecordingToBuffer();
        mHashStates.put(recToBuffer.getState(), recToBuffer);

        IState recToFile = new StateRecordingToFile();
        mHashStates.put(recToFile.getState(), recToFile);

        IState paused = new StatePaused();
        mHashStates.put(paused.getState(), paused);

        // Starts in IDLE without posting to mStateLive.
        mStateCurrent = mHashStates.get(State.IDLE);
    }

    @Override
    public long getProgress() {
        // No state overrides getProgress, so this returns 0 in every state; elapsed length reaches
        // the listener through onProgressChanged instead.
        return mStateCurrent.getProgress();
    }

    @Override
    public byte[] getHeadRegistry() {
        // Empty in IDLE; in the other three states it holds the last 200 amplitudes, scaled to
        // bytes by scaleAmplitude.
        return mStateCurrent.getHeadRegistry();
    }

    @Override
    public boolean startRecordToBuffer() {
        return mStateCurrent.startRecordToBuffer();
    }

    @Override
    public boolean routeRecordToFile() {
        return mStateCurrent.routeRecordToFile();
    }

    @Override
    public boolean pauseRecorder() {
        return mStateCurrent.pauseRecorder();
    }

    @Override
    public boolean resumeRecorder() {
        return mStateCurrent.resumeRecorder();
    }

    @Override
    public boolean stopRecorder() {
        return mStateCurrent.stopRecorder();
    }

    @Override
    public void saveRecord() {
        mStateCurrent.saveRecord();
    }

    @Override
    public void saveRecord(String recordTitle) {
        mStateCurrent.saveRecord(recordTitle);
    }

    @Override
    public long addMarker() {
        return mStateCurrent.addMarker();
    }

    @Override
    public State getState() {
        return mStateCurrent.getState();
    }

    @Override
    public void setListener(Listener listener) {
        // Every state inherits ABaseState.setListener, so this always writes the shared mListener.
        mStateCurrent.setListener(listener);
    }

    @Override
    public Listener getListener() {
        return mStateCurrent.getListener();
    }

    @Override
    public LiveData<State> state() {
        // Every state returns the same mStateLive, so an observer keeps working across
        // transitions.
        return mStateCurrent.state();
    }


    /**
     * Only this state can start a recording, and both of its starts create a fresh MicRecord
     * through startRecordToBufferInternal.
     */
    private class StateIdle extends ABaseState {
        @Override
        public boolean startRecordToBuffer() {
            // Unlike the other transitions, a failed start throws instead of returning false, and
            // the state stays IDLE.
            if (!startRecordToBufferInternal()) throw new IllegalStateException("Cannot start record to buffer");
            setNewState(State.RECORDING_TO_BUFFER);
            // The false argument skips stopProgressUpdater, so the listener gets no onStopped
            // before its first progress call.
            startProgressUpdater(false);
            return true;
        }

        @Override
        public boolean routeRecordToFile() {
            // If buffering fails, routing is not tried because of the short-circuit; after either
            // failure the native recorder is stopped and the state stays IDLE.
            if(startRecordToBufferInternal() && mRecorder.routeRecordToFile()) {
                startProgressUpdater(false);
                setNewState(State.RECORDING_TO_FILE);
                return true;
            }
            mRecorder.stopRecorder();
            return false;
        }

        @Override
        public State getState() {
            return State.IDLE;
        }

    }


    /**
     * Accepts stop, pause and save; stop and pause cancel the progress task, which also sends
     * onStopped.
     */
    private class StateRecordingToFile extends ABaseState {

        @Override
        public byte[] getHeadRegistry() {
            float[] amplitudes = mRecorder.getLastAmplitudes(200);
            return scaleAllAmplitudes(amplitudes);
        }

        @Override
        public boolean stopRecorder() {
            // Stopping does not save: once the state is IDLE, saveRecord reaches the ABaseState
            // stub and does nothing.
            mRecorder.stopRecorder();
            setNewState(State.IDLE);
            stopProgressUpdater();
            return true;
        }

        @Override
        public boolean pauseRecorder() {
            mRecorder.pauseRecorder();
            setNewState(State.PAUSED);
            stopProgressUpdater();
            return true;
        }

        @Override
        public void saveRecord() {
            saveRecordInternal();
        }

        @Override
        public void saveRecord(String recordTitle) {
            mCurrentRecord.setTitle(recordTitle);
            saveRecord();
        }


        // Saves the record automatically once it reaches 90 minutes
        @Override
        public void checkBoundsOrFinish() {
            // LENGTH_90_IN_MILLIS is 5,400,000 ms. This runs on the timer thread every 25 ms. The save
            // moves the state to IDLE at once, so a save of the user's at the same time is refused.
            if(mCurrentRecord.getLength() >= IRecordsRepository.LENGTH_90_IN_MILLIS) mStateCurrent.saveRecord();
        }

        @Override
        public State getState() {
            return State.RECORDING_TO_FILE;
        }
    }

    private class StateRecordingToBuffer extends ABaseState {

        @Override
        public byte[] getHeadRegistry() {
            float[] amplitudes = mRecorder.getLastAmplitudes(200);
            return scaleAllAmplitudes(amplitudes);
        }

        @Override
        public boolean stopRecorder() {
            mRecorder.stopRecorder();
            setNewState(State.IDLE);
            stopProgressUpdater();
            if (mListener != null) mListener.onStopped();
            return true;
        }

        @Override
        public boolean routeRecordToFile() {
            // The progress task started in IDLE keeps running, so only the state changes; on
            // failure, recording to the buffer carries on.
            if (mRecorder.routeRecordToFile()) {
                setNewState(State.RECORDING_TO_FILE);
                return true;
            }
            return false;
        }

        @Override
        public void saveRecord() {
            saveRecordInternal();
        }

        @Override public void saveRecord(String recordTitle) {
            mCurrentRecord.setTitle(recordTitle);
            saveRecord();
        }

        @Override
        public State getState() {
            return State.RECORDING_TO_BUFFER;
        }
    }

    /**
     * Reached only by pausing from RECORDING_TO_FILE, so a resume returns to that state.
     */
    private class StatePaused extends ABaseState {

        @Override
        public byte[] getHeadRegistry() {
            float[] amplitudes = mRecorder.getLastAmplitudes(200);
            return scaleAllAmplitudes(amplitudes);
        }

        @Override
        public boolean stopRecorder() {
            // The progress task was already cancelled on pause, so only the recorder and the state
            // change here.
            mRecorder.stopRecorder();
            setNewState(State.IDLE);
            return true;
        }


        @Override
        public boolean resumeRecorder() {
            if(mRecorder.resumeRecorder()) {
                setNewState(State.RECORDING_TO_FILE);
                // True makes startProgressUpdater cancel the old task first, which also sends
                // onStopped, before it schedules a new task with the 500 ms delay.
                startProgressUpdater(true);
                return true;
            } else return false;
        }

        @Override
        public void saveRecord() {
            saveRecordInternal();
        }

        @Override
        public void saveRecord(String recordTitle) {
            mCurrentRecord.setTitle(recordTitle);
            saveRecord();
        }


        @Override
        public State getState() {
            return State.PAUSED;
        }
    }

    /**
     * Default behaviour for every state: transitions are refused with false, and progress and
     * registry are empty. Markers, the listener and the LiveData live here, so they work in any
     * state, IDLE included.
     */
    private abstract class ABaseState implements IState {

        private ABaseState() { }

        @Override
        public void checkBoundsOrFinish() {
            // stub
        }

        @Override
        public byte[] getHeadRegistry() {
            return new byte[0];
        }

        @Override
        public long getProgress() {
            return 0;
        }

        @Override
        public boolean startRecordToBuffer() {
            return false;
        }

        @Override
        public boolean routeRecordToFile() {
            return false;
        }

        @Override
        public boolean pauseRecorder() {
            return false;
        }

        @Override
        public boolean resumeRecorder() {
            return false;
        }

        @Override
        public boolean stopRecorder() {
            return false;
        }

        @Override
        public void saveRecord() {
            // stub
        }

        @Override
        public void saveRecord(String recordTitle) {
            // stub
        }

        @Override
        public long addMarker() {
            // The flag is set before the native call, so the next sampling tick shows the marker;
            // the native mark value is returned as a long.
            mIsMarked = true;
            return (long) mRecorder.addMark();
        }

        @Override
        public void setListener(Listener listener) {
            mListener = listener;
        }

        @Override
        public void setState(IState state) {
            mStateCurrent = state;
        }

        @Override
        public Listener getListener() {
            return mListener;
        }

        @Override
        public LiveData<DectoneRecorder.State> state() {
            return mStateLive;
        }
    }

    /**
     * Adds the two hooks the recorder needs from each state: checkBoundsOrFinish is called by the
     * timer task on every tick.
     */
    private interface IState extends IDectoneRecorder {
        void setState(IState state);
        void checkBoundsOrFinish();
    }



    private void startProgressUpdater(boolean needToCallOnStopped) {
        if (needToCallOnStopped) stopProgressUpdater();

        // A TimerTask cannot be scheduled twice, so each start needs a fresh instance.
        mUpdateTask = new UiUpdaterTask();
        // The first run comes after 500 ms, then one every 25 ms at a fixed rate.
        mProgressTimer.scheduleAtFixedRate(mUpdateTask, 500, 25);
    }

    private void stopProgressUpdater() {
        // Cancelling only the task leaves the Timer and its thread usable for the next start.
        mUpdateTask.cancel();
        if (mListener != null) mListener.onStopped();
    }

    /**
     * Runs on the Timer thread, so listener callbacks from here arrive on that thread, not the
     * caller's.
     */
    class UiUpdaterTask extends TimerTask {
        @Override
        public void run() {
            sTickCounter++;
            // The listener gets 0 on non-sampling ticks, -1 for a marker and a positive level
            // otherwise.
            byte amplitude = 0;
            // Amplitude and length are sampled on every fourth tick only
            if (sTickCounter == 4) {
                sTickCounter = 0;

                Tick tick = mRecorder.getCurrentTick();
                // For example, a stick of 0.5 scales to 63 and is sent as it is; with a pending
                // marker it is sent as -1.
                amplitude = scaleAmplitude(tick.getStick());
                // The length comes from the native tick's duration; checkBoundsOrFinish compares
                // it against 90 minutes.
                mCurrentRecord.setLength((long) tick.getDuration());
                if (mIsMarked) {
                    amplitude = -1;
                } else {
                    // Any negative scaled value becomes 1, so -1 only ever means a marker.
                    if (amplitude < 0) amplitude = 1;
                }
                mIsMarked = false;
            }
            mStateCurrent.checkBoundsOrFinish();
            if (mListener != null) mListener.onProgressChanged(amplitude, mCurrentRecord.getLength());
        }
    }


    private boolean startRecordToBufferInternal() {
        // The record is replaced and given the repository's temp path even when the native start
        // then fails.
        mCurrentRecord = new MicRecord();
        // A mark asked for while idle does not mark the first sample of this recording.
        mIsMarked = false;

        String tempPath = mRecordsRepository.getTempPath();
        mCurrentRecord.setPath(tempPath);

        return mRecorder.startRecordToBuffer();
    }

    /**
     * Scales the whole recording's amplitudes the same way as live values and stores them on the
     * record for the repository.
     */
    private void saveAmplitudes() {
        float[] amplitudes = mRecorder.getAllAmplitudes();
        byte[] bytes = new byte[amplitudes.length];
        for(int i = 0; i < amplitudes.length; ++i) {
            bytes[i] = scaleAmplitude(amplitudes[i]);
        }
        mCurrentRecord.setAmplitudes(bytes);
    }

    private byte[] scaleAllAmplitudes(float[] amplitudes) {
        byte[] bytes = new byte[amplitudes.length];
        for(int i = 0; i < amplitudes.length; ++i) {
            bytes[i] = scaleAmplitude(amplitudes[i]);
        }
        return bytes;
    }

    private byte scaleAmplitude(float amp) {
        // The float is narrowed through int, so 0.5 gives 63, 1.0 gives 127 and any negative input
        // gives -1.
        int scaledValue = amp < 0 ? -1 : (byte) (amp * 127);
        // 0 is never returned: 0.004 * 127 truncates to 0 and becomes 1.
        if (scaledValue == 0) scaledValue = 1;
        return (byte) scaledValue;
    }

    private void setNewState(State state) {
        // mStateCurrent switches at once on the calling thread. postValue delivers later on the
        // main thread and coalesces posts, so observers may see only the last of quick successive
        // changes.
        mStateCurrent = mHashStates.get(state);
        mStateLive.postValue(state);
    }

    private void saveRecordInternal() {
        // A second save (the user's, or the timer's at 90 minutes) finds IDLE and is refused.
        synchronized (mHashStates) {
            if (mStateCurrent == mHashStates.get(State.IDLE)) return;
            setNewState(State.IDLE);
        }
        // Runs after the state is already IDLE: it cancels the progress task and sends onStopped,
        // then the amplitudes are collected and the native recorder saves.
        stopProgressUpdater();
        saveAmplitudes();
        mRecorder.saveRecord();
        // The state is IDLE already, while the repository saves the record.
        handleSaveRecordAsync(mCurrentRecord);
    }

    /**
     * The record is passed in so the callbacks report this record even if mCurrentRecord is
     * replaced meanwhile. Neither outcome changes the state, which a new recording may have moved on.
     */
    private void handleSaveRecordAsync(MicRecord record) {
        // onSaveStarted fires on the caller's thread before the repository call, ahead of onSaved
        // or onSaveFail.
        if(mListener != null) mListener.onSaveStarted();
        mRecordsRepository.saveRecordAsync(record, new IRecordsRepository.Result() {
            @Override
            public void onSuccess() {
                if(mListener != null) mListener.onSaved(record);
            }

            @Override
            public void onFail() {
                if(mListener != null) mListener.onSaveFail(record);
            }
        });
    }

}
