/*
 * Applies a decoder-counter event to a target chosen by kind: kind 1 adds the counters' dropped
 * and rendered buffer counts to a MetricsTracker's frame totals, and every other kind only casts
 * the target to RecordingCallback.
 */
package app.media.internal;

import decoder.DecodeCounters;

import util.EventDispatcher;

public final class CounterCallback implements EventDispatcher {

    public final int kind;

    public final DecodeCounters counters;

    public CounterCallback(int kind, EventSnapshot eventTime, DecodeCounters counters) {
        this.kind = kind;
        this.counters = counters;
    }

    @Override
    public final void invoke(Object o) {

        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            case 1:
                final MetricsTracker tracker = (MetricsTracker) o;
                // Counts accumulate across calls: 3 stored dropped frames plus 2 dropped buffers
                // gives 5.
                tracker.droppedFrames += counters.droppedBuffers;
                tracker.playedFrames += counters.renderedBuffers;
                break;

            case 2:
                ((RecordingCallback) o).getClass();
                break;

            default:
                ((RecordingCallback) o).getClass();
        }
    }
}
