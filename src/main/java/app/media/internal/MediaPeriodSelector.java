/*
 * Tracks the playing, reading and loading media periods plus a queue of periods, finds which
 * period matches the player's current position, and maps tracked periods to their timelines.
 * resolvePeriod scans a period list with isPeriodMatching against the player's period uid and ad
 * state. updateCurrentPeriods rebuilds periodTimelines by passing each tracked period through
 * notifyPeriod, which reads the previous map while the new one is built.
 */
package app.media.internal;

import com.google.android.gms.internal.measurement.q4_2;

import immutable.FrozenArrayList;
import immutable.FrozenList;
import immutable.FrozenMap;
import immutable.FrozenMapBuilder;
import immutable.FrozenMaps;

import player.MediaTimeline;
import player.PeriodState;
import player.PlayerControl;
import player.PlayerImpl;

import source.PeriodId;

import util.SystemUtil;

public final class MediaPeriodSelector {

    public PeriodId playingPeriod;

    public PeriodId readingPeriod;

    public final PeriodState window;

    /**
     * When non-empty, the queue replaces the playing and loading periods as the tracked set in
     * updateCurrentPeriods.
     */
    public FrozenList periodQueue;

    /**
     * Period id to timeline; replaced on each update and used as the fallback for periods missing
     * from the new timeline.
     */
    public FrozenMap periodTimelines;

    public PeriodId loadingPeriod;

    public MediaPeriodSelector(PeriodState window) {
        this.window = window;
        periodQueue = FrozenArrayList.EMPTY;
        periodTimelines = FrozenMap.EMPTY;
    }

    public static PeriodId resolvePeriod(
            PlayerControl player,
            FrozenList periods,
            PeriodId loadingPeriod,
            PeriodState window) {
        final PlayerImpl playerImpl = (PlayerImpl) player;
        final MediaTimeline timeline = playerImpl.getTimeline();
        final int windowIndex = playerImpl.getCurrentPeriodIndex();

        // An empty timeline gives a null uid, which no period uid equals, so nothing matches.
        final Object currentPeriodUid =
                timeline.isEmpty() ? null : timeline.getUidOfPeriod(windowIndex);
        // -1 while an ad plays or the timeline is empty; otherwise the ad group after the player's
        // position converted to microseconds minus the period's offset in its window.
        // getPeriod(windowIndex, window) runs before window.getPositionInWindowUs() is read,
        // because Java evaluates the receiver before the argument.
        final int currentAdGroupIndex =
                playerImpl.isPlayingAd() || timeline.isEmpty()
                        ? -1
                        : timeline
                        .getPeriod(windowIndex, window)
                        .getAdGroupIndexAfterPositionUs(
                                SystemUtil.msToUs(playerImpl.getCurrentPosition()) - window.getPositionInWindowUs());

        // The first match in queue order wins.
        for (int i = 0; i < periods.size(); i++) {
            final PeriodId mediaPeriodId = (PeriodId) periods.get(i);
            if (isPeriodMatching(
                    mediaPeriodId,
                    currentPeriodUid,
                    playerImpl.isPlayingAd(),
                    playerImpl.getCurrentAdGroupIndex(),
                    playerImpl.getCurrentAdIndexInAdGroup(),
                    currentAdGroupIndex)) {
                return mediaPeriodId;
            }
        }

        // With an empty queue the loading period is the only candidate.
        if (periods.isEmpty()
                && loadingPeriod != null
                && isPeriodMatching(
                loadingPeriod,
                currentPeriodUid,
                playerImpl.isPlayingAd(),
                playerImpl.getCurrentAdGroupIndex(),
                playerImpl.getCurrentAdIndexInAdGroup(),
                currentAdGroupIndex)) {
            return loadingPeriod;
        }
        return null;
    }

    public static boolean isPeriodMatching(
            PeriodId adPeriod,
            Object currentPeriodUid,
            boolean playingAd,
            int adGroupIndex,
            int periodIndex,
            int currentAdGroupIndex) {
        // Uid must match first; then, while an ad plays, group and in-group index must equal the
        // player's, and otherwise the period must have group -1 and a next ad group equal to
        // currentAdGroupIndex. Example: no ad playing and currentAdGroupIndex 2, so a period with
        // group -1 and next group 2 matches.
        if (!adPeriod.uid.equals(currentPeriodUid)) {
            return false;
        }
        return (playingAd && adPeriod.adGroupIndex == adGroupIndex && adPeriod.adIndexInAdGroup == periodIndex)
                || (!playingAd
                && adPeriod.adGroupIndex == -1
                && adPeriod.nextAdGroupIndex == currentAdGroupIndex);
    }

    /** Rebuilds the timelines kept for the tracked periods. */
    public void updateCurrentPeriods(MediaTimeline timeline) {
        final FrozenMapBuilder periodsBuilder = FrozenMaps.builder();
        // With an empty queue, playing is added, then loading unless q4_2.m(loadingPeriod,
        // playingPeriod) holds, then reading unless q4_2.m holds against either of them.
        if (periodQueue.isEmpty()) {
            notifyPeriod(periodsBuilder, playingPeriod, timeline);
            if (!q4_2.m(loadingPeriod, playingPeriod)) {
                notifyPeriod(periodsBuilder, loadingPeriod, timeline);
            }
            if (!q4_2.m(readingPeriod, playingPeriod)
                    && !q4_2.m(readingPeriod, loadingPeriod)) {
                notifyPeriod(periodsBuilder, readingPeriod, timeline);
            }
        } else {
            for (int i = 0; i < periodQueue.size(); i++) {
                notifyPeriod(periodsBuilder, (PeriodId) periodQueue.get(i), timeline);
            }
            // With a queue, only queued periods and the reading period are tracked.
            if (!periodQueue.contains(readingPeriod)) {
                notifyPeriod(periodsBuilder, readingPeriod, timeline);
            }
        }
        periodTimelines = periodsBuilder.build();
    }

    public void notifyPeriod(
            FrozenMapBuilder listener,
            PeriodId period,
            MediaTimeline timeline) {
        if (period == null) {
            // Do nothing.
            return;
        }
        final int index = timeline.getIndexOfPeriod(period.uid);
        // A period still in the new timeline is mapped to it; otherwise it keeps its timeline from
        // the previous map, and is left out if it had none.
        final boolean isInTimeline = index != -1;
        MediaTimeline localTimeline =
                isInTimeline ? timeline : (MediaTimeline) periodTimelines.get(period);
        if (localTimeline == null) {
            // Do nothing.
            return;
        }
        listener.put(period, localTimeline);
    }
}
