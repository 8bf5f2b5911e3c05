package app.session;

import app.audio.AudioInput;
import app.audio.PcmFormat;
import app.mic.MicEventListener;
import app.mideren.NsdEvent;
import app.model.RecordingInfo;
import app.recorder.RecorderEngine;
import audio2.PlayerState;

/**
 * A receiving session: the engine that plays (and can record) the received audio, the listener of its
 * events (NsdEvent values) and the listener of its level (recorderCallback).
 */
public class SessionHost implements RecordingInfo {
    public Object eventListener;
    public Object recorderCallback;
    public Object engine;
    public final int kind;

    public SessionHost(int kind) {
        this.kind = kind;
    }

    /** Builds the engine for audio of this format coming from source; it starts paused. */
    public synchronized void start(PcmFormat format, AudioInput source) {
        if (engine == null) {
            engine = new RecorderEngine(this, format, source);
        }
    }

    public void pause() {
        RecorderEngine current = (RecorderEngine) engine;
        if (current != null) {
            current.source.pause();
            update(PlayerState.PLAYBACK_PAUSED);
        }
    }

    public void resume() {
        RecorderEngine current = (RecorderEngine) engine;
        if (current != null) {
            current.source.resume();
            update(PlayerState.PLAYBACK);
        }
    }

    /** The engine's state as an event: playing, paused, or recording. */
    public void update(PlayerState state) {
        if (state == PlayerState.PLAYBACK) {
            event(NsdEvent.RESUMED);
        } else if (state == PlayerState.PLAYBACK_PAUSED) {
            event(NsdEvent.PAUSED);
        } else if (state == PlayerState.RECORDING || state == PlayerState.PLAYBACK_RECORDING) {
            event(NsdEvent.START_RECORDING);
        }
    }

    @Override
    public void onSaveStarted() {
        event(NsdEvent.RECORD_SAVE_STARTED);
    }

    @Override
    public void onSaved() {
        event(NsdEvent.RECORD_SAVED);
    }

    @Override
    public void onSaveFailed() {
        event(NsdEvent.RECORD_SAVING_FAIL);
    }

    private void event(NsdEvent event) {
        if (eventListener != null) {
            ((MicEventListener) eventListener).onEvent(event);
        }
    }
}
