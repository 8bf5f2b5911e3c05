/*
 * Callback for an asynchronous result, whose onError does nothing by default.
 */
package com.evnovio.recorder.engine.media.interfaces;

public interface CompleteListener<T> {
    void onComplete(T data);
    default void onError(Throwable t){

    }
}
