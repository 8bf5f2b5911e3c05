/*
 * Dispatches a probe event to a RecordingCallback; the (int, EventSnapshot, boolean) constructor
 * always sets kind 0, the other takes kind as given, and all kinds take the same cast-and-getClass
 * path.
 */
package app.media.internal;

import util.EventDispatcher;

public final class ProbeCallback implements EventDispatcher {

    public final int kind;

    public ProbeCallback(int value, EventSnapshot eventTime, boolean flag) {
        kind = 0;
    }

    public ProbeCallback(EventSnapshot eventTime, boolean flag, int value, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object o) {

        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            case 1:
                ((RecordingCallback) o).getClass();
                break;

            default:
                ((RecordingCallback) o).getClass();
        }
    }
}
