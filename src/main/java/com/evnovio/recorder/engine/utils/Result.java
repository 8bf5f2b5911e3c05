/*
 * A completion callback; unless overridden, a failure is rethrown wrapped in a RuntimeException.
 */
package com.evnovio.recorder.engine.utils;

public interface Result {

    void onSuccess();

    default void onFail(Throwable t) {
        throw new RuntimeException(t);
    }

}
