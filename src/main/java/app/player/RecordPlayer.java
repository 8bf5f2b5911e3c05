package app.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.q_2;

import app.state.PlayerState;
import app.versioning.AppGlobals;
import app.viewmodel.PlayerStateListener;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

import d4.u_2;

import e2.b2_2;
import e2.f_2;
import e2.j0_2;
import e2.j1_2;
import e2.k0_2;
import e2.k2_2;
import e2.m0_2;
import e2.n0_2;
import e2.p0_2;
import e2.w0_2;
import e2.w1_2;
import e2.w2_2;
import e2.x_2;

import e4.c0_2;
import e4.d0_2;
import e4.f0_2;
import e4.n_2;

import app.media.internal.m_2;

import f6.q0_2;
import f6.t1_2;

import g2.j_2;

import g3.e1_2;
import g3.s_2;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public final class RecordPlayer {

    public x_2 player;

    public final Timer timer = new Timer();
    public ProgressTimerTask timerTask = new ProgressTimerTask(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerStateListener stateListener;
    public PlaybackEndListener endListener;
    public j_2 sessionSource;

    public final void pause() {
        // Acts only while n() is true, so a repeated pause sends no second PAUSED.
        if (((k0_2) player).n()) {
            ((k0_2) player).v(false);
            stopTimer();
            stateListener.onStateChanged(PlayerState.PAUSED);
        }
    }

    public final void play(x_2 player, MicRecord micRecord) {
        Context context = AppGlobals.context;
        String playerName = context.getPackageName();
        String playerVersion = "?";

        // If the package lookup fails, the user agent keeps "?" as the version.
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            playerVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Keep default.
        }
        String userAgent =
                playerName
                        + "/"
                        + playerVersion
                        + " (Linux;Android "
                        + Build.VERSION.RELEASE
                        + ") "
                        + "ExoPlayerLib/"
                        + "2.18.3";

        new u_2(context, userAgent);

        final Uri playerTracks = Uri.parse(micRecord.getStreamUrl());

        w0_2 mediaItemBuilder = new w0_2();
        mediaItemBuilder.b = playerTracks;
        j1_2 mediaItem = mediaItemBuilder.a();
        f_2 basePlayer = (f_2) player;
        t1_2 items = q0_2.v(mediaItem);
        k0_2 playerImpl = (k0_2) basePlayer;
        playerImpl.A();
        ArrayList mediaSources = new ArrayList<>();
        for (int i = 0; i < items.A; i++) {
            j1_2 item = (j1_2) items.get(i);
            mediaSources.add(playerImpl.q.c(item));
        }
        playerImpl.A();
        playerImpl.l();
        playerImpl.i();
        playerImpl.D++;

        // Remove the current playlist entries and drop their shuffle indices
        ArrayList holders = playerImpl.o;
        // Removes every current entry from the end, so no element shifts during removal.
        if (!holders.isEmpty()) {
            int removedCount = holders.size();
            for (int i = removedCount - 1; i >= 0; i--) {
                holders.remove(i);
            }
            e1_2 shuffleOrder = playerImpl.I;
            int[] shuffled = shuffleOrder.b;
            int[] remaining = new int[shuffled.length - removedCount];
            int skipped = 0;
            // Indices below removedCount are dropped, the rest shift down by removedCount, and
            // negatives pass unchanged; e.g. [2,0,3,1] with 2 removed gives [0,1].
            for (int i = 0; i < shuffled.length; i++) {
                int index = shuffled[i];
                if (index >= 0 && index < removedCount) {
                    skipped++;
                } else {
                    int target = i - skipped;
                    if (index >= 0) {
                        index -= removedCount;
                    }
                    remaining[target] = index;
                }
            }
            // The new order is seeded from the old order's Random, so its sequence follows from
            // the previous one.
            long seed = shuffleOrder.a.nextLong();
            Random random = new Random(seed);
            playerImpl.I = new e1_2(remaining, random);
        }

        // Add the new media sources to the playlist
        ArrayList newHolders = new ArrayList<>();
        for (int i = 0; i < mediaSources.size(); i++) {
            g3.a_2 mediaSource = (g3.a_2) mediaSources.get(i);
            boolean flag = playerImpl.p;
            w1_2 holder = new w1_2(mediaSource, flag);
            newHolders.add(holder);
            Object uid = holder.b;
            s_2 sourceTimeline = holder.a.L;
            // holders was emptied above, so inserting at i keeps the new sources in their original
            // order.
            holders.add(i, new j0_2(sourceTimeline, uid));
        }
        // The shuffle order must grow by the added count before the timeline is built from it.
        playerImpl.I = playerImpl.I.a(newHolders.size());
        k2_2 timeline = new k2_2(holders, playerImpl.I);
        boolean isEmpty = timeline.q();
        int windowCount = timeline.A;
        if (!isEmpty && -1 >= windowCount) {
            throw new b5.b_2();
        }
        int firstWindow = timeline.a(false);
        b2_2 info = playerImpl.s(playerImpl.Y, timeline, playerImpl.t(timeline, firstWindow, -9223372036854775807L));
        int state = info.e;
        // Unless the state is 1, a valid first window gives 2, and an empty timeline or
        // out-of-range window gives 4.
        if (firstWindow != -1 && state != 1) {
            if (!timeline.q() && firstWindow < windowCount) {
                state = 2;
            } else {
                state = 4;
            }
        }
        b2_2 newInfo = info.e(state);
        long startPosition = f0_2.J(-9223372036854775807L);
        e1_2 currentShuffle = playerImpl.I;
        playerImpl.k.E.a(17, new m0_2(newHolders, currentShuffle, firstWindow, startPosition)).a();
        playerImpl.y(newInfo, 0, 1, false, !playerImpl.Y.b.a.equals(newInfo.b.a) && !playerImpl.Y.a.q(), 4, playerImpl.j(newInfo), -1);

        // Prepare the player
        k0_2 preparedPlayer = (k0_2) player;
        preparedPlayer.A();
        boolean playWhenReady = preparedPlayer.n();
        // The second argument to x() is 2 only when playing is wanted and the focus result is not
        // 1.
        int focusResult = preparedPlayer.y.e(2, playWhenReady);
        preparedPlayer.x(focusResult, playWhenReady && focusResult != 1 ? 2 : 1, playWhenReady);
        b2_2 currentInfo = preparedPlayer.Y;
        // Only a player in state 1 is moved on: to 4 for an empty timeline, otherwise to 2, and
        // message 0 is sent.
        if (currentInfo.e == 1) {
            b2_2 clearedInfo = currentInfo.d(null);
            b2_2 preparingInfo = clearedInfo.e(clearedInfo.a.q() ? 4 : 2);
            preparedPlayer.D++;
            d0_2 playbackHandler = preparedPlayer.k.E;
            c0_2 message = d0_2.b();
            message.a = playbackHandler.a.obtainMessage(0);
            message.a();
            preparedPlayer.y(preparingInfo, 1, 1, false, false, 5, -9223372036854775807L, -1);
        }

        // RESUMED is reported only if n() still holds after preparation.
        if (preparedPlayer.n()) {
            stateListener.onStateChanged(PlayerState.RESUMED);
        }
    }

    public final void seekToFraction(double seekTo) {
        x_2 current = player;
        long timePosition;
        // The fraction of m() is truncated to a long; e.g. m() = 200000 and 0.25 gives 50000.
        timePosition = (long) (((k0_2) current).m() * seekTo);

        f_2 basePlayer = (f_2) current;
        k0_2 playerImpl = (k0_2) basePlayer;
        int windowIndex = playerImpl.g();
        playerImpl.A();
        e4.a_2.c(windowIndex >= 0);
        f2.u_2 analytics = (f2.u_2) playerImpl.r;
        // The flag makes this analytics event fire once; later seeks skip it.
        if (!analytics.F) {
            f2.b_2 eventTime = analytics.P();
            analytics.F = true;
            analytics.U(eventTime, -1, new m_2(eventTime, 0));
        }
        w2_2 timeline = playerImpl.Y.a;
        // The seek goes ahead only for an empty timeline or a window index below p(); otherwise
        // nothing happens.
        if (timeline.q() || windowIndex < timeline.p()) {
            playerImpl.D++;
            // When r() holds, the position is kept, but a state update is still posted to the
            // owner.
            if (playerImpl.r()) {
                n_2.f("ExoPlayerImpl", "seekTo ignored because an ad is playing");
                n0_2 update = new n0_2(playerImpl.Y);
                update.a(1);
                k0_2 owner = playerImpl.j.x;
                owner.i.c(new q_2(owner, 9, update));
            } else {
                // The new state is 2 unless o() returns 1.
                int newState = playerImpl.o() != 1 ? 2 : 1;
                int previousWindow = playerImpl.g();
                b2_2 info = playerImpl.s(playerImpl.Y.e(newState), timeline, playerImpl.t(timeline, windowIndex, timePosition));
                long position = f0_2.J(timePosition);
                playerImpl.k.E.a(3, new p0_2(timeline, windowIndex, position)).a();
                playerImpl.y(info, 0, 1, true, true, 1, playerImpl.j(info), previousWindow);
            }
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so timerTask must be replaced before the
     * timer is restarted.
     */
    public final void stopTimer() {
        timerTask.cancel();
    }
}
