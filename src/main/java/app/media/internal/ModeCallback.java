/*
 * The kind comes from which constructor overload is called: (eventTime, int, long) gives 1 and
 * (eventTime, long, int) gives 0. Both kinds then only cast the target to RecordingCallback and
 * call getClass().
 */
package app.media.internal;

import util.EventDispatcher;

public final class ModeCallback implements EventDispatcher {

    public final int kind;

    public ModeCallback(EventSnapshot eventTime, int number, long time) {
        kind = 1;
    }

    public ModeCallback(EventSnapshot eventTime, long time, int number) {
        kind = 0;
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
