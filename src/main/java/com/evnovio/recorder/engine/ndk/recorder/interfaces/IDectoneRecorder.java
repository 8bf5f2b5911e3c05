package com.evnovio.recorder.engine.ndk.recorder.interfaces;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

@SuppressWarnings("unused")
public interface IDectoneRecorder {

    LiveData<State> state();

    State getState();

    long getProgress();

    void setListener(@Nullable Listener listener);

    /**
     * Arrays sorted as next 1 - left, 2 - right
     */
    byte[] getHeadRegistry();

    /**
     * Start sampling to native buffer
     *
     * @return TRUE if microphones started
     */
    boolean startRecordToBuffer();

    /**
     * Start encoding to file
     *
     * @return TRUE if encoder started
     */
    boolean routeRecordToFile();

    /*
     * Stops encoding.
     * Buffer will be reset to 0.
     * @return true on stop encoder
     */
    boolean stopRecorder();

    /**
     * Saves current record indexes that recorded during call stopRecorder method
     */
    void saveRecord();

    /**
     * Saves current record indexes that recorded during call stopRecorder method
     *
     * @param title name of record, may be used for viewing in records listing
     */
    void saveRecord(String title);

    /**
     * Pauses encoding,
     * not clear buffer and can continue.
     * @return true on stop encoder
     */
    boolean pauseRecorder();

    /**
     * Resumes encoding
     *
     * @return true on resume encoder
     */
    boolean resumeRecorder();

    /**
     * Add special judgment label in recordings
     *
     * @return The position in recordings in any case
     */
    long addMarker();

    Listener getListener();

    /**
     * Per the docs above, startRecordToBuffer leads to RECORDING_TO_BUFFER and routeRecordToFile
     * leads to RECORDING_TO_FILE.
     */
    enum State {IDLE, RECORDING_TO_BUFFER, RECORDING_TO_FILE, PAUSED}

    /**
     * Save and progress callbacks. onSaveFail receives the record that failed.
     */
    interface Listener {

        void onSaveStarted();

        void onSaved(MicRecord record);

        void onStopped();

        void onSaveFail(MicRecord record);

        /**
         * @param progress The position in recordings in any case
         */
        void onProgressChanged(byte amplitude, long progress);

    }
}
