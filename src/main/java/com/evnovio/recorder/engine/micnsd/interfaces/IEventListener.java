/*
 * One-method callback for events of type T.
 */
package com.evnovio.recorder.engine.micnsd.interfaces;

public interface IEventListener <T>{
    void onNewEvent(T event);
}
