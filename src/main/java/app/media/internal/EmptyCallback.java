/*
 * Dispatches a load event whose kinds all do the same thing: invoke casts the target to
 * RecordingCallback and calls getClass(), so a null or wrongly typed target throws and nothing
 * else happens.
 */
package app.media.internal;

import source.LoadInfo;
import source.LoadedMedia;

import util.EventDispatcher;

public final class EmptyCallback implements EventDispatcher {

    public final int kind;

    public EmptyCallback(EventSnapshot eventTime, LoadInfo loadInfo, LoadedMedia loadData, int kind) {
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
