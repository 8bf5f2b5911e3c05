/*
 * Dispatches an event tagged only with an int kind. Kinds 0 to 5 and the default branch are
 * identical, so any kind gives the same result: the target is cast to RecordingCallback and
 * getClass() is called, throwing for null or another type.
 */
package app.media.internal;

import util.EventDispatcher;

public final class SwitchCallback implements EventDispatcher {

    public final int kind;

    public SwitchCallback(EventSnapshot eventTime, int kind) {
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

            case 2:
                ((RecordingCallback) o).getClass();
                break;

            case 3:
                ((RecordingCallback) o).getClass();
                break;

            case 4:
                ((RecordingCallback) o).getClass();
                break;

            case 5:
                ((RecordingCallback) o).getClass();
                break;

            default:
                ((RecordingCallback) o).getClass();
        }
    }
}
