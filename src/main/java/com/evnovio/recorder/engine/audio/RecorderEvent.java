/*
 * Lists recorder events: stopping, and starting, succeeding or failing a save.
 */
package com.evnovio.recorder.engine.audio;

public enum RecorderEvent {
    STOPPED, SAVE_STARTED, SAVED, SAVE_FAIL
}
