/*
 * Describes one playable track: stream URL, title, description, duration and id.
 */
package com.evnovio.recorder.engine.media.interfaces;

public interface ITrack {
    String getStreamUrl();
    String getTitle();
    String getDescription();
    long getDuration();
    long getId();
}
