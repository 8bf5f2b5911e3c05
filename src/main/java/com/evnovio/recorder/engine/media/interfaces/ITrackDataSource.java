/*
 * Declares a navigable source of items delivered through callbacks, with checks for whether the
 * current item is first or last.
 */
package com.evnovio.recorder.engine.media.interfaces;

public interface ITrackDataSource<T> {
    void current(CompleteListener<T> listener);
    void next(CompleteListener<T> listener);
    void nextRand(CompleteListener<T> listener);
    void previous(CompleteListener<T> listener);
    boolean isCurrentLast();
    boolean isCurrentFirst();
}
