package app.media.internal;

import source.PeriodId;

import util.EventDispatcher;

import java.util.HashMap;

public final class AccumulatorCallback implements EventDispatcher {

    public final long bytes;
    public final int kind;
    public final EventSnapshot eventTime;
    public final int elapsedMs;

    /**
     * The estimate is not stored.
     */
    public AccumulatorCallback(EventSnapshot eventTime, int elapsedMs, long bytes, long estimate, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.elapsedMs = elapsedMs;
        this.bytes = bytes;
    }

    @Override
    public final void invoke(Object o) {

        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            default:
                final MetricsTracker h = (MetricsTracker) (RecordingCallback) o;
                h.getClass();

                PeriodId foregroundMediaPeriodId = eventTime.mediaPeriodId;
                // Events with no media period add nothing.
                if (foregroundMediaPeriodId != null) {
                    SessionManager timeline = h.sessionManager;

                    String errorCode;
                    synchronized (timeline) {
                        errorCode =
                                timeline.getSession(
                                        eventTime.timeline.getPeriodByUid(foregroundMediaPeriodId.uid, timeline.period).windowIndex,
                                        foregroundMediaPeriodId).id;
                    }

                    // Both totals are keyed by the session id held in errorCode. A missing entry
                    // starts from 0: 500 stored bytes plus 200 gives 700, and elapsed milliseconds
                    // add up the same way.
                    HashMap<String, Long> floatMap = h.bytesBySession;
                    Long value = floatMap.get(errorCode);
                    HashMap<String, Long> intMap = h.timeBySession;
                    Long errorCounts = intMap.get(errorCode);
                    floatMap.put(errorCode, (value == null ? 0 : value) + bytes);
                    intMap.put(errorCode, (errorCounts != null ? errorCounts : 0) + elapsedMs);
                }

                break;
        }
    }
}
