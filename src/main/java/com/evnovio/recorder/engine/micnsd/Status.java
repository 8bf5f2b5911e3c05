/*
 * Holds a status that must be "pause" or "transmit"; other values throw, and null throws
 * NullPointerException.
 */
package com.evnovio.recorder.engine.micnsd;

public class Status {
    public final String status;

    public Status(String status) {
        if (!status.equals("pause") && !status.equals("transmit")) {
            throw new IllegalArgumentException();
        }
        this.status = status;
    }
}
