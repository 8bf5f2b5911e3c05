/*
 * A callback that receives the new value each time an update happens.
 */
package com.evnovio.recorder.engine.utils;

public interface UpdateListener<T> {
    void updated(T data);
}
