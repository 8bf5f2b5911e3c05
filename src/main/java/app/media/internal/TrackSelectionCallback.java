/*
 * For kind 0, turns a load event into a PendingSelection on a MetricsTracker: it resolves the
 * session of the event's media period the same way AccumulatorCallback does, then files the
 * selection by track type. Other kinds only cast the target to RecordingCallback.
 */
package app.media.internal;

import player.MediaFormat;

import source.LoadedMedia;
import source.PeriodId;

import tracks.PendingSelection;

import util.EventDispatcher;

public final class TrackSelectionCallback implements EventDispatcher {

    public final int kind;
    public final EventSnapshot eventTime;
    public final LoadedMedia loadData;

    public TrackSelectionCallback(EventSnapshot eventTime, LoadedMedia loadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object callback) {

        switch (kind) {
            case 0:
                final MetricsTracker tracker = (MetricsTracker) callback;
                tracker.getClass();

                // Events without a media period leave the tracker unchanged.
                if (eventTime.mediaPeriodId != null) {
                    MediaFormat format = loadData.format;
                    // getClass() throws here if loadData has no format, before any session lookup.
                    format.getClass();
                    SessionManager sessionManager = tracker.sessionManager;
                    PeriodId mediaPeriodId = eventTime.mediaPeriodId;
                    mediaPeriodId.getClass();
                    String sessionId;
                    synchronized (sessionManager) {
                        sessionId =
                                sessionManager.getSession(
                                        eventTime.timeline.getPeriodByUid(mediaPeriodId.uid, sessionManager.period).windowIndex,
                                        mediaPeriodId).id;
                    }
                    PendingSelection trackSelection = new PendingSelection(format, loadData.selectionReason, sessionId, 1);
                    // Track types 0 and 2 both set videoSelection, 1 sets audio and 3 sets text;
                    // any other type builds the selection and discards it. Example: trackType 2
                    // replaces the previous videoSelection.
                    switch (loadData.trackType) {
                        case 0:
                        case 2:
                            tracker.videoSelection = trackSelection;
                            break;
                        case 1:
                            tracker.audioSelection = trackSelection;
                            break;
                        case 3:
                            tracker.textSelection = trackSelection;
                            break;
                    }
                }

                break;

            default:

                ((RecordingCallback) callback).getClass();
        }
    }
}
