/*
 * Records the data type of a loaded chunk on a MetricsTracker as lastDataType, overwriting the
 * value from any earlier event; a null loadData throws when invoked.
 */
package app.media.internal;

import java.io.IOException;

import source.LoadInfo;
import source.LoadedMedia;

import util.EventDispatcher;

public final class TimestampCallback implements EventDispatcher {

    public final LoadedMedia loadData;

    public TimestampCallback(EventSnapshot eventTime, LoadInfo loadInfo, LoadedMedia loadData, IOException iOException, boolean flag) {
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object o) {

        final MetricsTracker tracker = (MetricsTracker) o;
        tracker.getClass();

        tracker.lastDataType = loadData.dataType;
    }
}
