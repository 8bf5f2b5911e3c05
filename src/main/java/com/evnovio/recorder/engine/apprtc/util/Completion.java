/*
 * Callback that receives a success flag and an error message string.
 */
package com.evnovio.recorder.engine.apprtc.util;

public interface Completion {
    void finish(boolean success, String error);
}
