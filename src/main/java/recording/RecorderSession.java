package recording;

import android.media.AudioRecord;

import app.audio.AudioTrackOutput;
import app.audio.MicrophoneInput;
import app.audio.PcmFormat;
import app.recording.RecordingController;
import app.viewmodel.RecorderHolder;
import audio2.PlayerState;

/**
 * The live amplifier and recorder, one for the whole app (RecorderProvider holds it). The receiver
 * reads the microphone and hands each frame to its sink, OutputSink, which plays it processed on
 * output while playing is set; while recording, the receiver also writes it to the record file.
 * States: IDLE or RELEASED until the receiver is initialised, then INITIALIZED, PLAYBACK
 * (loopback), RECORDING, PLAYBACK_RECORDING and PLAYBACK_PAUSED. Each change goes to callback.
 */
public final class RecorderSession {
    public final AudioTrackOutput output;
    public final RecordingController receiver;
    public RecorderHolder callback;
    public volatile PlayerState state = PlayerState.IDLE;
    /** Set while the loopback plays: the sink writes to output only then. */
    public volatile boolean playing;
    /** The input format output is open for; null makes the sink open it on its next frame. */
    public volatile PcmFormat recording;

    public RecorderSession(AudioTrackOutput output, RecordingController receiver) {
        this.output = output;
        this.receiver = receiver;
    }

    /**
     * Only IDLE and RELEASED count as not ready; every other state takes loopback and recording.
     */
    public boolean isReady() {
        return state != PlayerState.IDLE && state != PlayerState.RELEASED;
    }

    /**
     * The field is set before the callback runs, so the callback already reads the new state.
     */
    public void changeState(PlayerState newState) {
        state = newState;
        RecorderHolder holder = callback;
        if (holder != null) {
            holder.onStateChanged(newState);
        }
    }

    /**
     * Starts the loopback: INITIALIZED and PLAYBACK_PAUSED become PLAYBACK, RECORDING becomes
     * PLAYBACK_RECORDING; while it already plays nothing changes.
     */
    public void prepare() {
        checkReady();
        if (state == PlayerState.PLAYBACK || state == PlayerState.PLAYBACK_RECORDING) {
            return;
        }
        playing = true;
        receiver.resume();
        changeState(state == PlayerState.RECORDING ? PlayerState.PLAYBACK_RECORDING : PlayerState.PLAYBACK);
    }

    /**
     * Starts recording to the file: PLAYBACK and PLAYBACK_PAUSED become PLAYBACK_RECORDING (the
     * loopback plays again), INITIALIZED becomes RECORDING; while it already records nothing
     * changes.
     */
    public void start() {
        checkReady();
        if (state == PlayerState.RECORDING || state == PlayerState.PLAYBACK_RECORDING) {
            return;
        }
        PlayerState next = PlayerState.RECORDING;
        if (state == PlayerState.PLAYBACK || state == PlayerState.PLAYBACK_PAUSED) {
            playing = true;
            next = PlayerState.PLAYBACK_RECORDING;
        }
        receiver.beginRecording();
        receiver.resume();
        changeState(next);
    }

    /**
     * Stops the sound of the loopback at once; the caller moves the state on and pauses the
     * microphone. The output opens again on the next frame that plays.
     */
    public void pausePlayback() {
        checkReady();
        output.release();
        recording = null;
    }

    /**
     * Ends the record and saves it under name. Recording during loopback returns to
     * PLAYBACK_PAUSED, plain recording to INITIALIZED; the state is set before the save starts.
     */
    public void saveRecord(String name) {
        PlayerState next = state == PlayerState.PLAYBACK_RECORDING ? PlayerState.PLAYBACK_PAUSED : PlayerState.INITIALIZED;
        state = next;
        receiver.pauseAndSetTitle(name);
        changeState(next);
    }

    /**
     * Stops and starts the running microphone, so a new preferred input takes effect; a microphone
     * that does not run is left alone.
     */
    public void restart() {
        MicrophoneInput input = (MicrophoneInput) receiver.input;
        if (input.initialized && input.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            input.pause();
            input.resume();
        }
    }

    private void checkReady() {
        if (!isReady()) {
            throw new IllegalStateException("Recorder must be initialised, current = " + state);
        }
    }
}
