package app.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.viewmodel.PlayerStateListener;

import com.evnovio.App;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.util.Timer;

public final class RecordPlayer {

    public ExoPlayer player;

    public final Timer timer = new Timer();
    public ProgressTimerTask timerTask = new ProgressTimerTask(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerStateListener stateListener;
    public PlaybackEndListener endListener;
    public AudioProcessor audioProcessor;

    public final void pause() {
        // Acts only while the player is set to play, so a repeated pause sends no second PAUSED.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            stopTimer();
            stateListener.onStateChanged(PlayerState.PAUSED);
        }
    }

    public final void resume() {
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
            // The first tick comes after 500 ms, then every 25 ms.
            timerTask = new ProgressTimerTask(this);
            timer.scheduleAtFixedRate(timerTask, 500, 25);
            stateListener.onStateChanged(PlayerState.RESUMED);
        }
    }

    public final void play(ExoPlayer player, MicRecord micRecord) {
        Context context = App.application;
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

        new DefaultDataSourceFactory(context, userAgent);

        final Uri uri = Uri.fromFile(new File(micRecord.getStreamUrl()));
        player.setMediaItem(MediaItem.fromUri(uri));

        // Prepare the player
        player.prepare();

        // RESUMED is reported only if the player is still set to play after preparation.
        if (player.getPlayWhenReady()) {
            stateListener.onStateChanged(PlayerState.RESUMED);
        }
    }

    public final void seekToFraction(double fraction) {
        long timePosition;
        // The fraction of the duration is truncated to a long; e.g. 200000 and 0.25 give 50000.
        timePosition = (long) (player.getDuration() * fraction);
        player.seekTo(timePosition);
    }

    /**
     * Stops the progress ticks and releases the player; a new one is built before the next record.
     */
    public final void release() {
        stopTimer();
        player.release();
        player = null;
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so timerTask must be replaced before the
     * timer is restarted.
     */
    public final void stopTimer() {
        timerTask.cancel();
    }
}
