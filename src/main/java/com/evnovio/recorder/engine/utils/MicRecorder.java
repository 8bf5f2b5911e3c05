/*
 * Captures audio from an IAudioSource into an AAC file and delegates recording state (start,
 * pause, save, markers, progress) to a DectoneRecorder. Init registers a handler with the source.
 * Each delivered block first goes to the optional listen callback and is written to the current
 * AAC file only while the delegate is recording to file. When the source reports a new format, or
 * the file is missing or closed, the file and its delegate are recreated and the registered
 * listener is carried over. Most recorder methods call the delegate directly, so init or an
 * earlier file creation must have run first.
 */
package com.evnovio.recorder.engine.utils;

import android.media.AudioDeviceInfo;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.evnovio.petralex.AACFile;
import com.evnovio.recorder.engine.apprtc.audio.IAudioSource;
import com.evnovio.recorder.engine.apprtc.audio.PcmFormat;
import com.evnovio.recorder.engine.ndk.recorder.DectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import java.util.Objects;

public class MicRecorder implements IDectoneRecorder {

    private static final String TAG = "MicRecorder";

    private final IAudioSource mAudioSource;

    private PcmFormat mFormat;

    private AACFile mAACFile;
    private IDectoneRecorder mRecorderDelegate;
    private IAudioSource.IListener mCallback;
    private Listener mListener;

    public MicRecorder(PcmFormat initialAudioFormat, IAudioSource audioSource) {
        mFormat = initialAudioFormat;
        mAudioSource = audioSource;
    }

    /**
     * Replaces the file and the delegate together. If a file is open, its delegate's listener is
     * saved, that delegate is stopped and the file is closed before the new pair is built.
     */
    private void createAacFile(PcmFormat format) {
        mFormat = format;

        if (mAACFile != null && !mAACFile.isClosed()) {
            mListener = mRecorderDelegate.getListener();
            mRecorderDelegate.stopRecorder();
            mAACFile.close();
        }

        mAACFile = AACFile.newInstance();

        IRecordsRepository repository = RecordsRepository.getInstance();

        mAACFile.create(1, format.sampleRate, 0, repository.getTempPath());
        // The new delegate writes into the freshly created file, so the file and the delegate
        // always change together.
        mRecorderDelegate = new DectoneRecorder(mAACFile, repository);

        if (mListener != null) {
            mRecorderDelegate.setListener(mListener);
        }
    }

    public void listen(IAudioSource.IListener callback) {
        mCallback = callback;
    }

    public boolean init() {
        return init(null);
    }

    public boolean init(AudioDeviceInfo source) {

        // A file is created up front with a mono copy of the stored sample rate, so the delegate
        // exists before the source starts delivering blocks.
        if (mAACFile == null || mAACFile.isClosed()) {
            createAacFile(new PcmFormat(mFormat.sampleRate, 1));
        }

        return mAudioSource.init(source, mFormat, (samples, format) -> {
            if (mCallback != null) {
                mCallback.onAudioReady(samples, format);
            }

            // The format comparison is by reference, so any format object other than the stored
            // one triggers a new file.
            if (format != mFormat || mAACFile == null || mAACFile.isClosed()) {
                createAacFile(format);
            }

            if (isRecording()) {
                mAACFile.write(samples);
            } else {
                Log.d(TAG, "no recording");
            }
        });
    }

    public void updateInputDevice(AudioDeviceInfo device) {
        mAudioSource.updateSourceDevice(device);
    }

    /**
     * Throws a NullPointerException if called before any file, and therefore any delegate, has
     * been created.
     */
    public boolean isRecording() {
        return mRecorderDelegate.getState() == State.RECORDING_TO_FILE;
    }

    /**
     * Unlike isRecording, this tolerates a missing delegate and then reports nothing to save; a
     * paused recording still counts as needing a save.
     */
    public boolean needToSave() {
        if (mRecorderDelegate == null) {
            return false;
        }
        return mRecorderDelegate.getState() == State.RECORDING_TO_FILE || mRecorderDelegate.getState() == State.PAUSED;
    }

    /**
     * The delegate is stopped before its file is closed, and the file reference is cleared so a
     * later init creates a new one.
     */
    public void release() {
        mRecorderDelegate.stopRecorder();
        mAACFile.close();
        mAACFile = null;
        mAudioSource.release();
    }

    @Override
    public LiveData<State> state() {
        return mRecorderDelegate.state();
    }

    @Override
    public boolean startRecordToBuffer() {
        return mRecorderDelegate.startRecordToBuffer();
    }

    @Override
    public boolean routeRecordToFile() {
        return mRecorderDelegate.routeRecordToFile();
    }

    /**
     * The source is paused first so that no blocks are captured while the delegate changes state.
     */
    @Override
    public boolean pauseRecorder() {
        mAudioSource.pause();
        return mRecorderDelegate.pauseRecorder();
    }

    @Override
    public boolean resumeRecorder() {
        mAudioSource.resume();
        return mRecorderDelegate.resumeRecorder();
    }

    @Override
    public boolean stopRecorder() {
        mAudioSource.pause();
        return mRecorderDelegate.stopRecorder();
    }

    @Override
    public void saveRecord() {
        mAudioSource.pause();
        mRecorderDelegate.saveRecord();
    }

    @Override
    public void saveRecord(String title) {
        mAudioSource.pause();
        mRecorderDelegate.saveRecord(title);
    }

    @Override
    public long addMarker() {
        return mRecorderDelegate.addMarker();
    }

    @Override
    public State getState() {
        return mRecorderDelegate.getState();
    }

    @Override
    public long getProgress() {
        return mRecorderDelegate.getProgress();
    }

    @Override
    public byte[] getHeadRegistry() {
        return mRecorderDelegate.getHeadRegistry();
    }

    /**
     * The listener is also kept locally so createAacFile can hand it to the next delegate; null is
     * rejected.
     */
    @Override
    public void setListener(Listener listener) {
        Objects.requireNonNull(listener);

        if (mRecorderDelegate != null) {
            mRecorderDelegate.setListener(listener);
        }

        mListener = listener;
    }

    @Override
    public Listener getListener() {
        return mRecorderDelegate.getListener();
    }

    public void resume() {
        mAudioSource.resume();
    }

    public void pause() {
        mAudioSource.pause();
    }
}
