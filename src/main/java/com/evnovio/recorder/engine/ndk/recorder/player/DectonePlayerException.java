/*
 * Checked exception for player failures, with an optional cause;
 * IDectonePlayer.EventListener.onError receives it.
 */
package com.evnovio.recorder.engine.ndk.recorder.player;

public class DectonePlayerException extends Exception {

    public DectonePlayerException(String message) {
        super(message);
    }

    public DectonePlayerException(String message, Throwable cause) {
        super(message, cause);
    }

}
