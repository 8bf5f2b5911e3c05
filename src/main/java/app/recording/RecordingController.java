package app.recording;

import android.media.AudioDeviceInfo;

import com.evnovio.petralex.AACFile;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

import app.audio.AudioDataListener;
import app.audio.AudioFormat2;
import app.audio.AudioInput;
import app.versioning.Intrinsics;

import app.nativelib.NativeLock;

import app.callbacks.StartHandler;

import app.engine.RecorderSession;
import app.engine.RecorderState;
import app.engine.RecorderTimerTask;
import app.engine.RecordingsLoader;

import app.records.RecordingMetadata;
import app.records.RecordingStatus;

import java.util.Objects;

/**
 * Owns the AAC file and recorder session. Between recordings aacFile is null or closed, which
 * makes start prepare a new one.
 */
public final class RecordingController {
	public final AudioInput recorder;
	public RecorderSession session;
	public AudioFormat2 settings;
	public AudioDataListener engine;
	public AACFile aacFile;
	public RecordingMetadata metadata;

	public RecordingController(AudioFormat2 audioFormat, AudioInput input) {
		this.settings = audioFormat;
		this.recorder = input;
	}

	public final void prepareRecording(AudioFormat2 audioFormat) {
		this.settings = audioFormat;

		// An open file from an earlier prepare is finished and closed first. Its session metadata
		// is kept so the new session receives it.
		if (this.aacFile != null && !this.aacFile.isClosed()) {
			RecorderSession session = this.session;
			AACFile aacFile = this.aacFile;
			this.metadata = session.getMetadata();
			session.finish();
			aacFile.close();
		}

		this.aacFile = AACFile.newInstance();
		var loader = RecordingsLoader.getInstance();
		this.aacFile.create(1, audioFormat.sampleRate, 0, RecordingsLoader.getRecordingPath());

		this.session = new RecorderSession(this.aacFile, loader);
		// The metadata comes from setMetadata or from the session closed above.
		if (this.metadata != null) {
			this.session.applyMetadata(this.metadata);
		}

	}

	public final boolean start(AudioDeviceInfo device) {
		// Prepares lazily, reusing the stored sample rate with 1 as the second format argument.
		if (this.aacFile == null || this.aacFile.isClosed()) {
			this.prepareRecording(new AudioFormat2(this.settings.sampleRate, 1));
		}
		return this.recorder.start2(device, this.settings, new StartHandler(this, 6));
	}

	public final void stop() {
		// Requires an earlier prepare or start, because session and aacFile must be non-null.
		// Clearing aacFile forces the next start to prepare a fresh file.
		this.session.finish();
		this.aacFile.close();
		this.aacFile = null;
		this.recorder.release();
	}

	public final void resume() {
		this.recorder.resume();
	}

	public final boolean beginRecording() {
		// Mode 0 starts buffering and then routes to file. Mode 2 only routes to file. Any other
		// mode returns false.
		RecorderState state = (RecorderState) session.state;
		boolean success;
		switch (state.mode) {
			case 0: {
				// Buffer first, then route the recording into the file
				RecorderSession current = state.session;
				current.micRecord = new MicRecord();
				synchronized (NativeLock.lock) {
					Intrinsics.checkNotNullExpressionValue(RecordingsLoader.getInstance(), "getInstance()");
				}
				String path = RecordingsLoader.getRecordingPath();
				current.micRecord.setPath(path);
				// Routing is tried only after buffering starts. If either step fails, the native
				// recorder is stopped.
				if (current.nativeRecorder.startRecordToBuffer() && state.session.nativeRecorder.routeRecordToFile()) {
					RecorderSession recording = state.session;
					RecorderTimerTask task = recording.timerTask = new RecorderTimerTask(recording);
					// The first tick comes after 500 ms, then every 25 ms, which is 40 ticks per
					// second.
					recording.scheduler.scheduleAtFixedRate(task, 500L, 25L);
					RecorderSession.setStatus(state.session, RecordingStatus.RECORDING_TO_FILE);
					success = true;
				} else {
					state.session.nativeRecorder.stopRecorder();
					success = false;
				}
				break;
			}
			case 2: {
				RecorderSession current = state.session;
				if (current.nativeRecorder.routeRecordToFile()) {
					RecorderSession.setStatus(current, RecordingStatus.RECORDING_TO_FILE);
					success = true;
				} else {
					success = false;
				}
				break;
			}
			default:
				success = false;
		}
		return success;
	}

	public final void pauseAndSetTitle(String str) {
		// Pauses in every mode, but the title is set and state refreshed only in modes 1 to 3.
		this.recorder.pause();

		RecorderState state = (RecorderState) this.session.state;
		switch (state.mode) {
			case 1:
				RecorderSession session = state.session;
				session.micRecord.setTitle(str);
				state.refresh();
				break;
			case 2:
				RecorderSession session1 = state.session;
				session1.micRecord.setTitle(str);
				state.refresh();
				break;
			case 3:
				RecorderSession session2 = state.session;
				session2.micRecord.setTitle(str);
				state.refresh();
				break;
			default:
				break;
		}
	}

	public final void setMetadata(RecordingMetadata newMetadata) {
		// Stored even without a session, so the next prepareRecording applies it.
		Objects.requireNonNull(newMetadata);
		RecorderSession session = this.session;
		if (session != null) {
			session.applyMetadata(newMetadata);
		}

		this.metadata = newMetadata;
	}
}
