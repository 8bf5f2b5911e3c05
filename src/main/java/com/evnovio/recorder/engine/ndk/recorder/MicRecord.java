/*
 * Holds one recording's metadata (title, length, date, identifier, file name and path) plus a byte
 * array of amplitudes, as a mutable, serializable bean. Records sort by date through compareTo,
 * and every field starts as an empty string, zero or an empty array rather than null.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import java.io.Serializable;

public class MicRecord implements Comparable<MicRecord>,Serializable {

    private String mTitle="";
    private long mLength=0;
    private long mDate=0;

    private String mUID="";
    private String mFileName="";
    private String mPath="";


    /**
     * Starts as an empty array because toString reads its length, so this field must stay
     * non-null.
     */
    private byte[] mAmplitudes= {};


    @Override
    public int compareTo(MicRecord other) {
        // Sorts by date ascending, so the oldest record comes first and equal dates compare as 0;
        // comparing directly rather than subtracting keeps two distant long dates from
        // overflowing.
        return this.getDate() < other.getDate() ? -1 : this.getDate() == other.getDate() ? 0 : 1;
    }

    public long getId() {
        return 0;
    }



    public String getDescription() {
        return "";
    }


    public long getDuration() {
        return 0;
    }


    /**
     * Returns the same value as getPath, since there is no separate URL field.
     */
    public String getStreamUrl() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getLength() {
        return mLength;
    }

    public long getDate() {
        return mDate;
    }

    public String getUID() {
        return mUID;
    }


    public String getFileName() {
        return mFileName;
    }

    public String getPath() {
        return mPath;
    }


    public byte[] getAmplitudes() {
        return mAmplitudes;
    }


    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setLength(long length) {
        this.mLength = length;
    }

    public void setDate(long date) {
        this.mDate = date;
    }

    public void setUID(String uid) {
        this.mUID = uid;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setPath(String path) {
        this.mPath = path;
    }



    public void setAmplitudes(byte[] amplitudes) {
        this.mAmplitudes = amplitudes;
    }


    @Override
    public String toString() {
        return "Record{" +
                "Title='" + mTitle + '\'' +
                ", Length=" + mLength +
                ", Date=" + mDate +
                ", UID='" + mUID + '\'' +
                ", FileName='" + mFileName + '\'' +
                ", Path='" + mPath + '\'' +
                ", Amplitudes = " + mAmplitudes.length  +
                '}';
    }
}
