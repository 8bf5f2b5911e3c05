/*
 * Records a session's audio to a native AAC file and keeps its status in step with a
 * RecorderCallback. setStatus is the only writer of status and rebuilds callback each time, so
 * callback's kind always matches status. startRecording creates the engine and MicRecord lazily.
 * write passes samples only while RECORDING_TO_FILE. send closes the file and saves it
 * asynchronously under a title, while stop discards it. All five of these methods are synchronized
 * on the instance.
 */
package app.recorder;

import android.util.Log;

import com.evnovio.petralex.AACFile;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import java.util.Timer;

import app.model.RecordingInfo;
import app.model.RecordingStatus;

/**
 * Recording of a session's audio to a record file: engine is the native recorder writing the file
 * (null until startRecording), callback the RecorderCallback of the current status, listener hears
 * how a save ends.
 */
public final class RecorderSession {
    public AACFile engine;
    public Object callback;
    /**
     * The timer thread is a daemon, so it never keeps the process alive.
     */
    public final Timer timer = new Timer(true);
    public RecorderTickTask tickTask;
    public RecordingInfo listener;
    /**
     * This is read only when startRecording creates the engine, so it must be set before that
     * call; RecorderEngine sets it in its constructor.
     */
    public int sampleRate = 44100;
    private MicRecord record;
    /**
     * Volatile so RecorderTickTask can read it through getStatus on the timer thread without
     * taking the lock.
     */
    private volatile RecordingStatus status;

    public RecorderSession(AACFile engine) {
        this.engine = engine;
        setStatus(this, RecordingStatus.IDLE);
    }

    public RecordingStatus getStatus() {
        return status;
    }

    public static void setStatus(RecorderSession session, RecordingStatus status) {
        session.status = status;
        // RECORDING_TO_FILE maps to kind 3, PAUSED to 1 and IDLE to 0; only kind 3 acts on
        // pause().
        session.callback = new RecorderCallback(status == RecordingStatus.RECORDING_TO_FILE ? 3
                : status == RecordingStatus.PAUSED ? 1 : 0, session);
    }

    public void notifyListeners() {
        Log.d("RecorderSession", "status " + status);
    }

    /** Starts a new record file at the repository's temporary path. */
    public synchronized void startRecording() {
        // An engine that is still open is reused along with its record, so no new file is made.
        if (engine == null) {
            String path = RecordsRepository.getInstance().getTempPath();
            engine = AACFile.newInstance();
            engine.create(1, sampleRate, 0, path);
            record = new MicRecord();
            record.setPath(path);
        }
        // Status changes only if both steps succeed. Otherwise it stays as it was, and write keeps
        // ignoring samples.
        if (engine.startRecordToBuffer() && engine.routeRecordToFile()) {
            setStatus(this, RecordingStatus.RECORDING_TO_FILE);
        }
    }

    public synchronized void write(short[] samples) {
        if (status == RecordingStatus.RECORDING_TO_FILE) {
            engine.write(samples);
        }
    }

    public synchronized boolean resumeRecorder() {
        // The status test runs first, so the engine, which is null while IDLE after send or stop,
        // is never touched unless PAUSED.
        if (status != RecordingStatus.PAUSED || !engine.resumeRecorder()) {
            return false;
        }
        setStatus(this, RecordingStatus.RECORDING_TO_FILE);
        return true;
    }

    /** Saves the record under this title; the listener hears when the repository is done. */
    public synchronized void send(String title) {
        if (engine == null) {
            return;
        }
        engine.pauseRecorder();
        engine.saveRecord();
        engine.close();
        // Clearing the engine and returning to IDLE before the async save stops any further
        // writes, and the next startRecording begins a fresh file.
        engine = null;
        setStatus(this, RecordingStatus.IDLE);
        MicRecord saved = record;
        saved.setTitle(title);
        // The listener is captured here, so the async result goes to the listener set at send time
        // even if the field changes later.
        RecordingInfo info = listener;
        if (info != null) {
            info.onSaveStarted();
        }
        RecordsRepository.getInstance().saveRecordAsync(saved, new IRecordsRepository.Result() {
            @Override
            public void onSuccess() {
                if (info != null) {
                    info.onSaved();
                }
            }

            @Override
            public void onFail() {
                if (info != null) {
                    info.onSaveFailed();
                }
            }
        });
    }

    /** Drops an unsaved record. */
    public synchronized void stop() {
        // A cancelled Timer cannot schedule again, so no tick task can run on this session after
        // stop.
        timer.cancel();
        if (engine != null) {
            // Unlike send, this path does not save the file or call the listener.
            engine.stopRecorder();
            engine.close();
            engine = null;
        }
        setStatus(this, RecordingStatus.IDLE);
    }
}
