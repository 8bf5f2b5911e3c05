/*
 * A bound Android service that owns one JPlayer for its lifetime and hands itself to clients
 * through a local binder. Clients get the service from PlayerBinder, then use getPlayer or the
 * forwarding methods. onStartCommand returns START_NOT_STICKY, so the system does not recreate the
 * service after killing it.
 */
package com.evnovio.recorder.engine.media.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evnovio.recorder.engine.media.interfaces.IPlayer;
import com.evnovio.recorder.engine.media.interfaces.ITrack;
import com.evnovio.recorder.engine.media.interfaces.ITrackDataSource;
import com.evnovio.recorder.engine.utils.Result;

public class PlayerService extends Service {
    private JPlayer mPlayer ;
    private PlayerBinder mBinder;
    @Override
    public void onCreate(){
        super.onCreate();
        mBinder = new PlayerBinder();
        mPlayer = new JPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public IPlayer getPlayer(){
        return mPlayer;
    }
    @Override
    public void onDestroy() {
        // Removes any foreground notification before the player is released; getPlayer returns
        // null after this.
        stopForeground(true);
        mPlayer.release();
        mPlayer = null;
        super.onDestroy();
    }
    public void play(){
        mPlayer.play();
    }


    public void prepareOnNewDataSource(ITrackDataSource<ITrack> tracks, Result result) {
        mPlayer.prepareOnNewDataSource(tracks,result);
    }
    public void previous(){
        mPlayer.previous();
    }

    public void next() {
        mPlayer.next();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    public class PlayerBinder extends Binder {
        public PlayerService getService(){
            return PlayerService.this;
        }
    }
}
