/*
 * Drives one recording: an AudioInput supplies audio while a DectoneRecorder session writes into
 * an AACFile created at the repository's temp path. prepareRecording builds a fresh file and
 * session, and start prepares on demand and then starts the input. beginRecording and
 * pauseAndSetTitle route and save the record, and stop tears everything down. The session listener
 * is kept in metadata, so it carries over each time the session is rebuilt.
 */
package app.recording;

import android.media.AudioDeviceInfo;

import com.evnovio.petralex.AACFile;
import com.evnovio.recorder.engine.ndk.recorder.DectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import app.audio.AudioDataListener;
import app.audio.AudioInput;
import app.audio.PcmFormat;

import app.callbacks.StartHandler;

import java.util.Objects;

public final class RecordingController {
	public final AudioInput input;
	public DectoneRecorder session;
	public PcmFormat format;
	public AudioDataListener engine;
	public AACFile aacFile;
	public IDectoneRecorder.Listener metadata;

	public RecordingController(PcmFormat audioFormat, AudioInput input) {
		this.format = audioFormat;
		this.input = input;
	}

	public final void prepareRecording(PcmFormat audioFormat) {
		this.format = audioFormat;

		// An open file always has a session created with it, so the old listener is saved before
		// the session stops and the file closes.
		if (this.aacFile != null && !this.aacFile.isClosed()) {
			DectoneRecorder session = this.session;
			AACFile aacFile = this.aacFile;
			this.metadata = session.getListener();
			session.stopRecorder();
			aacFile.close();
		}

		this.aacFile = AACFile.newInstance();
		IRecordsRepository repository = RecordsRepository.getInstance();
		this.aacFile.create(1, audioFormat.sampleRate, 0, repository.getTempPath());

		this.session = new DectoneRecorder(this.aacFile, repository);
		// Reapplies the saved listener to the newly built session.
		if (this.metadata != null) {
			this.session.setListener(this.metadata);
		}

	}

	public final boolean start(AudioDeviceInfo device) {
		// After stop the file is null, so the next start prepares again with the last sample rate.
		if (this.aacFile == null || this.aacFile.isClosed()) {
			this.prepareRecording(new PcmFormat(this.format.sampleRate, 1));
		}
		return this.input.start(device, this.format, new StartHandler(this, 6));
	}

	public final void stop() {
		// Needs a prepared session and file; calling stop a second time before a new prepare
		// reaches the null file.
		this.session.stopRecorder();
		this.aacFile.close();
		this.aacFile = null;
		this.input.release();
	}

	public final void resume() {
		this.input.resume();
	}

	public final boolean beginRecording() {
		// From IDLE the record starts buffering and then routes to the file; from buffering it only
		// routes to the file. Any other state returns false.
		return this.session.routeRecordToFile();
	}

	public final void pauseAndSetTitle(String title) {
		// Pauses in every state, but the title is set and the record saved only while one is made.
		this.input.pause();
		this.session.saveRecord(title);
	}

	public final void setMetadata(IDectoneRecorder.Listener newMetadata) {
		Objects.requireNonNull(newMetadata);
		DectoneRecorder session = this.session;
		if (session != null) {
			session.setListener(newMetadata);
		}

		// Stored even when there is no session, so the next prepareRecording applies it.
		this.metadata = newMetadata;
	}
}
