/*
 * Adapts an in-memory TrackList to the callback-based ITrackDataSource. Each request calls
 * onComplete synchronously on the caller's thread with the TrackList's result, and onError is
 * never called. Moving past either end stays on the edge track instead of failing.
 */
package com.evnovio.recorder.engine.media.player;

import com.evnovio.recorder.engine.media.interfaces.CompleteListener;
import com.evnovio.recorder.engine.media.interfaces.ITrack;
import com.evnovio.recorder.engine.media.interfaces.ITrackDataSource;

import java.util.List;

public class SimpleDataSource implements ITrackDataSource<ITrack> {
    private final TrackList<ITrack> mTrackList;

    public SimpleDataSource(List<ITrack> tracklist,int index){
        // TrackList clamps the start index into range; an empty list leaves index -1, so current()
        // throws IndexOutOfBoundsException.
        mTrackList = new TrackList<>(tracklist,index) ;
    }
    @Override
    public void current(CompleteListener<ITrack> listener) {
        listener.onComplete(mTrackList.current());
    }

    @Override
    public void next(CompleteListener<ITrack> listener) {
        listener.onComplete(mTrackList.next());
    }

    @Override
    public void nextRand(CompleteListener<ITrack> listener) {
        listener.onComplete(mTrackList.nextRandom());
    }

    @Override
    public void previous(CompleteListener<ITrack> listener) {
        listener.onComplete(mTrackList.previous());
    }

    @Override
    public boolean isCurrentLast() {
        return mTrackList.isCurrentLast();
    }
    @Override
    public boolean isCurrentFirst() {
        return mTrackList.isCurrentFirst();
    }
}
