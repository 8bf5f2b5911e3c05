/*
 * Keeps a cursor into a list of items, clamps every move so it stays inside the list, and can jump
 * to a random item. Cursor reads and moves are synchronized on the instance. The list is held by
 * reference, so changes made by the caller or through getModels are seen here.
 */
package com.evnovio.recorder.engine.media.player;

import java.util.List;
import java.util.Random;

public class TrackList<T> {
    private static final String TAG = "TrackList";
    private List<T> mTracks;
    private int mCurrent;
    /**
     * Seeded with the current time, so instances created in different milliseconds pick different
     * random sequences.
     */
    private Random mRandomizer ;
    public TrackList(List<T> tracks, int offset){
        mRandomizer = new Random(System.currentTimeMillis());
        mTracks = tracks;
        mCurrent = moveTo(offset);
    }

    public synchronized T current() {
        return mTracks.get(mCurrent);
    }

    public synchronized  T next(){
        mCurrent++;
        // At the end the cursor stays put: with 3 items at index 2, next returns item 2 again.
        if(mCurrent>mTracks.size()-1) mCurrent = mTracks.size()-1;
        return mTracks.get(mCurrent);
    }
    public synchronized  T previous(){
        mCurrent--;
        // At the start the cursor stays at 0, so previous returns the first item again.
        if(mCurrent<0) mCurrent = 0;
        return mTracks.get(mCurrent);
    }
    public synchronized void setCurrent(int position){
        mCurrent = moveTo(position);
    }

    public synchronized boolean isCurrentLast(){
        return mCurrent==mTracks.size()-1;
    }
    public synchronized boolean isCurrentFirst(){
        return mCurrent==0;
    }

    public synchronized T nextRandom() {
        // Any index can come out, including the current one, so the same item may repeat.
        mCurrent = mRandomizer.nextInt(mTracks.size());
        return mTracks.get(mCurrent);
    }

    @Override
    public String toString() {
        return "TrackList{" +
                ", mTracks=" + mTracks.size() +
                ", mCurrent=" + mCurrent +
                '}';
    }

    private int moveTo(int position){
        // Example: with 5 items, -3 becomes 0 and 9 becomes 4; with an empty list the result is
        // -1.
        int pos = position;
        if(pos<0) pos = 0;
        else if(pos > mTracks.size()-1) pos = mTracks.size()-1;
        return pos;
    }

    public synchronized int getPosition() {
        return mCurrent;
    }

    public synchronized List<T> getModels() {
        return mTracks;
    }
}
