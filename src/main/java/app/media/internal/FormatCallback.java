/*
 * Delivers a playback failure: kind 0 only casts the target to RecordingCallback, and any other
 * kind stores the failure as the MetricsTracker's playerError, replacing any earlier one.
 */
package app.media.internal;

import player.PlaybackFailure;
import player.PlayerError;

import util.EventDispatcher;

public final class FormatCallback implements EventDispatcher {

    public final int kind;
    public final PlayerError error;

    public FormatCallback(EventSnapshot eventTime, PlaybackFailure failure, int kind) {
        this.kind = kind;
        // The PlaybackFailure is held through its PlayerError type.
        error = failure;
    }

    @Override
    public final void invoke(Object o) {

        switch (kind) {
            case 0:
                ((RecordingCallback) o).getClass();
                break;

            default:
                final MetricsTracker tracker = (MetricsTracker) o;
                tracker.playerError = error;
        }
    }
}
