/*
 * Adds per-session totals of bytes and elapsed milliseconds to a MetricsTracker when kind is
 * non-zero, while kind 0 only treats the target as a RecordingCallback. The constructor stores the
 * event snapshot and the two amounts. invoke resolves the session of the event's media period
 * through the tracker's SessionManager, then adds this event's amounts to the two maps keyed by
 * that session id.
 */
package app.media.internal;

import source.PeriodId;

import util.EventDispatcher;

import java.util.HashMap;

public final class AccumulatorCallback implements EventDispatcher {

    public final long bytes;
    public final int kind;
    public final EventSnapshot eventTime;
    public final int elapsedMs;

    public AccumulatorCallback(EventSnapshot eventTime, int elapsedMs, long bytes, long estimate, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.elapsedMs = elapsedMs;
        this.bytes = bytes;
    }

    @Override
    public final void invoke(Object o) {

        // Kind 0 only casts and calls getClass(), which throws for a null or non-RecordingCallback
        // target; every other kind updates the tracker.
        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            default:
                final MetricsTracker tracker = (MetricsTracker) o;
                tracker.getClass();

                PeriodId foregroundMediaPeriodId = eventTime.mediaPeriodId;
                // Events with no media period change nothing.
                if (foregroundMediaPeriodId != null) {
                    SessionManager sessionManager = tracker.sessionManager;

                    String sessionId;
                    // The window index comes from the period returned by getPeriodByUid, with
                    // sessionManager.period passed in, and the whole lookup runs while holding
                    // sessionManager's monitor.
                    synchronized (sessionManager) {
                        sessionId =
                                sessionManager.getSession(
                                        eventTime.timeline.getPeriodByUid(foregroundMediaPeriodId.uid, sessionManager.period).windowIndex,
                                        foregroundMediaPeriodId).id;
                    }

                    // Both totals are keyed by the session id. A missing entry
                    // starts from 0: 500 stored bytes plus 200 gives 700, and elapsed milliseconds
                    // add up the same way.
                    HashMap<String, Long> bytesBySession = tracker.bytesBySession;
                    Long storedBytes = bytesBySession.get(sessionId);
                    HashMap<String, Long> timeBySession = tracker.timeBySession;
                    Long storedTime = timeBySession.get(sessionId);
                    bytesBySession.put(sessionId, (storedBytes == null ? 0 : storedBytes) + bytes);
                    timeBySession.put(sessionId, (storedTime != null ? storedTime : 0) + elapsedMs);
                }

                break;
        }
    }
}
