/*
 * Dispatches an error event; kinds 0, 1, 2 and all others take identical paths, each casting the
 * target to RecordingCallback and calling getClass(), which throws on null or a wrong type and
 * otherwise has no effect.
 */
package app.media.internal;

import util.EventDispatcher;

public final class ErrorCallback implements EventDispatcher {

    public final int kind;

    public ErrorCallback(EventSnapshot eventTime, Exception exception, int kind) {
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

            default:
                ((RecordingCallback) o).getClass();
        }
    }
}
