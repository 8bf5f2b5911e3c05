/*
 * Dispatches a string event; every kind casts the target to RecordingCallback and calls
 * getClass(), so a null or other target throws and no state changes.
 */
package app.media.internal;

import util.EventDispatcher;

public final class StubCallback implements EventDispatcher {

    public final int kind;

    public StubCallback(EventSnapshot eventTime, String str, int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object o) {

        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            default:
                ((RecordingCallback) o).getClass();
        }
    }
}
