/*
 * Records a position discontinuity on a MetricsTracker, storing its reason and marking the tracker
 * as seeking when the reason is 1.
 */
package app.media.internal;

import player.PositionSnapshot;

import util.EventDispatcher;

public final class FlagCallback implements EventDispatcher {

    public final int reason;

    public FlagCallback(int reason, PositionSnapshot oldPosition, PositionSnapshot newPosition, EventSnapshot eventTime) {
        this.reason = reason;
    }

    @Override
    public final void invoke(Object o) {

        final MetricsTracker tracker = (MetricsTracker) o;
        tracker.getClass();

        // Seeking is only set here, never cleared; reason 0 records 0 and leaves seeking as it
        // was.
        if (reason == 1) {
            tracker.seeking = true;
        }

        tracker.discontinuityReason = reason;
    }
}
