/*
 * Dispatches an event carrying a string and two times; both kind 0 and any other kind only cast
 * the target to RecordingCallback and call getClass(), which throws on null.
 */
package app.media.internal;

import util.EventDispatcher;

public final class StringCallback implements EventDispatcher {

    public final int kind;

    public StringCallback(EventSnapshot eventTime, String str, long firstTime, long secondTime, int kind) {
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
