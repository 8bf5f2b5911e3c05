/*
 * Saves a recording either under a given file name or without one.
 */
package com.evnovio.recorder.engine.micnsd.interfaces;

public interface IRecorder {

    void saveRecord();
    void saveRecord(String fileName);
}
