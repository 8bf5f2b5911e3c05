package app.callbacks;

import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;

import app.audio.AudioDataListener;
import app.audio.PcmFormat;
import app.recording.RecordingController;

/**
 * The microphone's frame listener of a RecordingController (kind 6): each frame goes first to the
 * controller's sink, then, while the record routes to its file, into the file. A frame of a new
 * format, or a closed file, makes the controller prepare a new file first.
 */
public final class StartHandler implements AudioDataListener {
    public final Object owner;
    public final int kind;

    public StartHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAudioData(short[] samples, PcmFormat format) {
        RecordingController controller = (RecordingController) owner;
        AudioDataListener sink = controller.engine;
        if (sink != null) {
            sink.onAudioData(samples, format);
        }
        // Compared by reference, so any new format object prepares a new file.
        if (format != controller.format || controller.aacFile == null || controller.aacFile.isClosed()) {
            controller.prepareRecording(format);
        }
        if (controller.session.getState() == IDectoneRecorder.State.RECORDING_TO_FILE) {
            controller.aacFile.write(samples);
        }
    }
}
