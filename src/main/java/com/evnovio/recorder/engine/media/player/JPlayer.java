/*
 * Plays tracks from an ITrackDataSource through one ExoPlayer instance, which is created once and
 * reused across data sources. prepareOnNewDataSource pauses any current playback, prepares the
 * source's current track and installs a listener that advances through the source when a track
 * ends. next and previous ask the source for a neighbouring track and prepare it on the same
 * player. While playing, a timer posts progress fractions to the main thread.
 * prepareOnNewDataSource must run before play, pause, next, previous or seek, which use mPlayer
 * and mDataSource directly.
 */
package com.evnovio.recorder.engine.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evnovio.recorder.engine.Dectone;
import com.evnovio.recorder.engine.media.interfaces.IPlayer;
import com.evnovio.recorder.engine.media.interfaces.ITrack;
import com.evnovio.recorder.engine.media.interfaces.ITrackDataSource;
import com.evnovio.recorder.engine.utils.Result;
import com.evnovio.recorder.engine.utils.player.CustomRendersFactory;

import java.util.Timer;
import java.util.TimerTask;

public class JPlayer implements IPlayer {
    /**
     * Shared by every progress task; only individual tasks are cancelled.
     */
    private final Timer mProgressTimer = new Timer();
    private SimpleExoPlayer mPlayer;
    private Player.EventListener mEventListener;
    private IListener mListener;
    /**
     * Holds the latest task so stopProgressUpdater can cancel it; the constructor creates one so
     * there is always something to cancel.
     */
    private TimerTask mUpdateTask;
    private final Handler mHandler;
    /**
     * Read only when the player is first created, so it has to be set before the first
     * prepareOnNewDataSource to take effect.
     */
    private AudioProcessor mProcessor;
    private ITrack mTrack;
    private ITrackDataSource<ITrack> mDataSource;

    public JPlayer() {
        mUpdateTask = new UiUpdaterTask();
        // Main-looper handler, so progress callbacks run on the UI thread rather than the timer
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }
    @Override public void setProcessor(AudioProcessor processor){
        mProcessor = processor;
    }
    @Override
    public void setListener(IListener listener) {
        mListener = listener;
        // With no listener there is nothing to report, so progress updates stop.
        if(mListener==null) stopProgressUpdater();
    }

    @Override
    public void release() {
        // Clearing mPlayer makes the next prepareOnNewDataSource build a fresh player.
        if(mPlayer!=null){
            stopProgressUpdater();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void play() {
        // Acts only when not already playing, so repeated calls send RESUMED once.
        if (!mPlayer.getPlayWhenReady()) {
            mPlayer.getCurrentPosition();
            mPlayer.getDuration();
            mPlayer.setPlayWhenReady(true);
            startProgressUpdater();
            if (mListener != null)
            mListener.onPlayback(PlaybackState.RESUMED);
        }
    }
    @Override
    public void prepareOnNewDataSource(ITrackDataSource<ITrack> dataSource, Result result){
        mDataSource = dataSource;
        // Removing the old listener ends the previous source's end-of-track handling. Clearing
        // play-when-ready keeps the new current track, prepared below, from starting on its own.
        if(mPlayer!=null){
            mPlayer.setPlayWhenReady(false);
            mPlayer.removeListener(mEventListener);
            stopProgressUpdater();
        }
        // Reuses the existing player if there is one and prepares the new source's current track
        // on it.
        mPlayer = createSimplePlayer(dataSource);
        mEventListener = new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When a track ends, shuffle mode picks a random next track, otherwise the next
                // one in order; at the last track playback stops with play-when-ready cleared.
                // Clearing it calls back here once more, and that call is skipped.
                if (playbackState == Player.STATE_ENDED && playWhenReady) {
                    if (mListener != null)
                    mListener.onPlayback(PlaybackState.ENDED);
                    if(mPlayer.getShuffleModeEnabled()){
                        dataSource.nextRand(t->{
                            prepareSimplePlayer(mPlayer,t);
                        });
                    }else{
                        if(!dataSource.isCurrentLast()){
                            dataSource.next(t->{
                                prepareSimplePlayer(mPlayer,t);
                            });
                        }else {
                            mPlayer.setPlayWhenReady(false);
                        }
                    }
                    // A next track already playing keeps its progress updates.
                    if (!mPlayer.getPlayWhenReady()) stopProgressUpdater();
                }
            }
        };

        mPlayer.addListener(mEventListener);
        // result is only ever told of success and must not be null.
        result.onSuccess();
    }

    @Override
    public void previous() {
        // At the first track nothing happens and no callback is sent.
        if(!mDataSource.isCurrentFirst())
            mDataSource.previous(track->prepareSimplePlayer(mPlayer,track));
    }

    @Override
    public void pause() {
        if (mPlayer.getPlayWhenReady()) {
            mPlayer.setPlayWhenReady(false);
            stopProgressUpdater();
            if (mListener != null)
            mListener.onPlayback(PlaybackState.PAUSED);
        }
    }


    @Override
    public void next() {
        // At the last track nothing happens and no callback is sent.
        if(!mDataSource.isCurrentLast())
            mDataSource.next(track->prepareSimplePlayer(mPlayer,track));
    }

    @Override
    public void seek(double progress) {
        // Example: progress 0.25 with a 200000 ms duration seeks to 50000 ms; the product is
        // truncated to a long.
        mPlayer.seekTo((long) (mPlayer.getDuration() * progress));
    }

    private SimpleExoPlayer createSimplePlayer(ITrackDataSource<ITrack> source) {
        // Built only once, so its renderers keep the processor that was set at that moment.
        if (mPlayer == null) {
            mPlayer = ExoPlayerFactory.newSimpleInstance(
                    Dectone.getAppContext(),
                    new CustomRendersFactory(Dectone.getAppContext(),mProcessor),
                    new DefaultTrackSelector()
            );

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .build();

            // true lets the player manage audio focus itself.
            mPlayer.setAudioAttributes(attributes, true);
        }
        // With SimpleDataSource this callback runs synchronously, so the track is prepared before
        // the player is returned.
        source.current(track->prepareSimplePlayer(mPlayer,track));
        return mPlayer;
    }

    private void prepareSimplePlayer(SimpleExoPlayer player,ITrack track){
        mTrack = track;
        Context context = Dectone.getAppContext();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(
                context,
                Util.getUserAgent(context,Dectone.getAppContext().getPackageName())
        );

        // Only the ADTS extractor is offered, so every stream URL is parsed as ADTS.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                mediaDataSourceFactory,
                new AdtsExtractorsFactory()
        ).createMediaSource(Uri.parse(track.getStreamUrl()));
        // The play-when-ready flag survives prepare, so a playing player continues with the new
        // track, its progress updates run again and RESUMED is sent again.
        player.prepare(mediaSource);
        if (player.getPlayWhenReady()) {
            startProgressUpdater();
            if (mListener != null)
            mListener.onPlayback(PlaybackState.RESUMED);
        }
    }
    private void startProgressUpdater() {
        // Cancelling first keeps at most one task scheduled. A cancelled TimerTask cannot be
        // scheduled again, so a new one is made each time.
        stopProgressUpdater();
        mUpdateTask = new UiUpdaterTask();
        // First update after 500 ms, then every 25 ms at a fixed rate.
        mProgressTimer.scheduleAtFixedRate(mUpdateTask, 500, 25);
    }

    private void stopProgressUpdater() {
        mUpdateTask.cancel();
    }

    class UiUpdaterTask extends TimerTask {
        @Override
        public void run() {
            // Moves to the main thread; mPlayer is checked there again because release may have
            // cleared it after the task fired.
            mHandler.post(() -> {
                if (mPlayer != null) {
                    long currentPosition = mPlayer.getCurrentPosition();
                    long duration = mPlayer.getDuration();
                    // Skips unknown or zero durations. Example: 30000 ms of 120000 ms reports
                    // 0.25.
                    if (duration > 0 && mListener != null) {
                        mListener.onProgress(currentPosition * 1.0 / duration);
                    }
                }
            });
        }
    }


}
