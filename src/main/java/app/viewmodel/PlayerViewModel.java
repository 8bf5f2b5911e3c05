package app.viewmodel;

import android.media.AudioTrack;
import android.media.Spatializer;
import android.os.Handler;
import android.view.Surface;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.PlayerHolder;
import app.playback.PlayerState;
import app.player.RecordPlayer;
import app.records.RecordingsLoader;
import app.source.PlaybackSource;

import b4.q_2;

import d4.t_2;

import e2.b2_2;
import e2.k0_2;
import e2.q0_2;
import e2.r0_2;
import e2.r2_2;
import e2.s_2;

import e4.d0_2;
import e4.f0_2;

import app.media.internal.u_2;

import i2.i0_2;

import java.util.HashSet;

/**
 * All instances share one RecordPlayer through PlayerHolder. The constructor installs this
 * instance's state listener, and onCleared releases the underlying player and drops the listener.
 */
public final class PlayerViewModel extends ViewModel {

    public final MutableLiveData allRecords;

    public final MutableLiveData playbackState;

    public final RecordPlayer recorder;

    public final MutableLiveData recordsData;

    public final RecordingsLoader recordsRepository;

    public final MutableLiveData recordsUpdates;

    public final MutableLiveData playbackStateView;

    /**
     * The release block runs only while a player exists. The listener is cleared and the timer
     * stopped in every case.
     */
    @Override
    public final void onCleared() {
        if (this.recorder.player != null) {
        this.recorder.stopTimer();
        k0_2 exoPlayer = (k0_2) this.recorder.player;
        exoPlayer.getClass();
        StringBuilder sb = (new StringBuilder("Release ")).append(Integer.toHexString(System.identityHashCode(exoPlayer)));
        sb.append(" [ExoPlayerLib/2.18.3] [");
        sb.append(f0_2.e);
        sb.append("] [");
        HashSet registeredModules = r0_2.a;
        String modules;
        synchronized (r0_2.class) {
            modules = r0_2.b;
        }

        sb.append(modules);
        sb.append("]");
        e4.n_2.e("ExoPlayerImpl", sb.toString());
        exoPlayer.A();
        if (f0_2.a < 21) {
            AudioTrack audioTrack = exoPlayer.L;
            if (audioTrack != null) {
                audioTrack.release();
                exoPlayer.L = null;
            }
        }
        exoPlayer.x.c(false);
        r2_2 volumeManager = exoPlayer.z;
        f.e0_2 receiver = volumeManager.e;
        if (receiver != null) {
            // An unregister failure is logged rather than thrown. The receiver field is cleared
            // either way, so it is not unregistered twice.
            try {
                volumeManager.a.unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                e4.n_2.g("StreamVolumeManager", "Error unregistering stream volume receiver", e);
            }
            volumeManager.e = null;
        }
        exoPlayer.A.f(false);
        exoPlayer.B.f(false);
        e2.e_2 audioFocusManager = exoPlayer.y;
        audioFocusManager.c = null;
        audioFocusManager.a();
        q0_2 exoPlayerImplInternal = exoPlayer.k;
        boolean z;
        // Release is requested only if V is not yet set and the internal thread is alive.
        // Otherwise the player is treated as already released.
        synchronized (exoPlayerImplInternal) {
            if (!exoPlayerImplInternal.V && exoPlayerImplInternal.G.getThread().isAlive()) {
                exoPlayerImplInternal.E.d(7);
                exoPlayerImplInternal.f0(new s_2(exoPlayerImplInternal, 2), exoPlayerImplInternal.R);
                z = exoPlayerImplInternal.V;
            } else {
                z = true;
            }
        }
        // Reached only when V is still false after the request.
        if (!z) {
            exoPlayer.l.l(10, new f0.a_2(21));
        }
        exoPlayer.l.k();
        exoPlayer.i.a.removeCallbacksAndMessages(null);
        d4.e_2 bandwidthMeter = exoPlayer.t;
        f2.a_2 analyticsCollector = exoPlayer.r;
        t_2 meter = (t_2) bandwidthMeter;
        meter.b.J(analyticsCollector);
        b2_2 playbackInfo = exoPlayer.Y.e(1);
        exoPlayer.Y = playbackInfo;
        b2_2 resetInfo = playbackInfo.a(playbackInfo.b);
        exoPlayer.Y = resetInfo;
        resetInfo.p = resetInfo.r;
        exoPlayer.Y.q = 0L;
        u_2 collector = (u_2) exoPlayer.r;
        d0_2 handler = collector.E;
        e4.a_2.t(handler);
        handler.c(new androidx.activity.l_2(collector, 10));
        q_2 trackSelector = (q_2) exoPlayer.h;
        synchronized (trackSelector.c) {
            if (f0_2.a >= 32) {
                i0_2 spatializerWrapper = trackSelector.g;
                if (spatializerWrapper != null) {
                    Object listener = spatializerWrapper.d;
                    // Removal needs both the listener and its handler. Both are cleared
                    // afterwards, so removal happens once.
                    if ((Spatializer.OnSpatializerStateChangedListener) listener != null
                            && (Handler) spatializerWrapper.c != null) {
                        ((Spatializer) spatializerWrapper.b)
                                .removeOnSpatializerStateChangedListener((Spatializer.OnSpatializerStateChangedListener) listener);
                        ((Handler) spatializerWrapper.c).removeCallbacksAndMessages(null);
                        spatializerWrapper.c = null;
                        spatializerWrapper.d = null;
                    }
                }
            }
        }
        trackSelector.a = null;
        trackSelector.b = null;
        Surface surface = exoPlayer.N;
        if (surface != null) {
            surface.release();
            exoPlayer.N = null;
        }

        int classInit = r3.c_2.y;
        // Set after all teardown steps. Nulling recorder.player makes any later onCleared on the
        // shared player skip this block.
        exoPlayer.V = true;
        this.recorder.player = null;
    }
    this.recorder.stateListener = null;
    this.recorder.stopTimer();
    }

    /**
     * The shared player is created lazily under PlayerHolder.lock, so concurrent constructors get
     * the same instance. A new player gets a fresh PlaybackSource.
     */
    public PlayerViewModel() {
        RecordingsLoader repository = RecordingsLoader.getInstance();
        this.recordsRepository = repository;

        RecordPlayer result;
        Object lock = PlayerHolder.lock;
        synchronized (lock) {
            if (PlayerHolder.instance == null) {
                RecordPlayer it = new RecordPlayer();
                PlaybackSource store = new PlaybackSource();
                it.sessionSource = store;

                RecordPlayer temp = it;

                 PlayerHolder.instance = temp;
            }
            result = PlayerHolder.instance;
            g7.d_2.e(result);
        }
        this.recorder = result;

        MutableLiveData allRecords = repository.allRecords;

        g7.d_2.g(allRecords, "recordsRepository.allRecords");
        this.allRecords = allRecords;
        MutableLiveData tempData = new MutableLiveData();
        this.recordsUpdates = tempData;

        this.recordsData = this.recordsUpdates;
        MutableLiveData liveData = new MutableLiveData();
        liveData.j(PlayerState.IDLE);
        this.playbackState = liveData;
        this.playbackStateView = this.playbackState;

        RecordPlayer player = this.recorder;
        PlayerStateListener listener = new PlayerStateListener(this);

        // Replaces any earlier listener, so the shared player reports only to the most recently
        // constructed view model.
        player.stateListener = listener;
        this.playbackStateView.j(PlayerState.IDLE);
    }
}
