package com.evnovio.petralex;

/**
 * Stand-in for the native recorder's tick (libpetralex, not served): the level (0..1) of the last
 * samples written and the length of the record so far in milliseconds. AACFile fills it from what
 * it has written.
 */
public final class Tick {
    float stick;
    double duration;

    public float getStick() {
        return stick;
    }

    public double getDuration() {
        return duration;
    }
}
