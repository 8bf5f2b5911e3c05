/*
 * A callback pair for a dialog: onPositive receives the chosen value, and onNegative reports a
 * refusal.
 */
package com.evnovio.recorder.engine.utils;

public interface IAlertResult<T> {
    void onPositive(T data);

    void onNegative();
}
