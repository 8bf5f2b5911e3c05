package com.evnovio.recorder.engine.ndk.recorder;

import java.io.Serializable;

/**
 * Records order by mDate only, ascending, so two records with equal dates compare as 0 whatever
 * their other fields hold.
 */
public class MicRecord implements Comparable<MicRecord>,Serializable {

    private String mTitle="";
    private long mLength=0;
    private long mDate=0;

    private String mUID="";
    private String mFileName="";
    private String mPath="";


    /**
     * toString reads the length of this array, so it must stay non-null.
     */
    private byte[] mAmplitudes= {};


    @Override
    public int compareTo(MicRecord d) {
        // Explicit comparisons rather than subtracting, since a long difference cast to int can
        // overflow and flip the sign.
        return this.getDate() < d.getDate() ? -1 : this.getDate() == d.getDate() ? 0 : 1;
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
     * The stream URL is the same value as the path.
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


    /**
     * Returns the stored array itself, so writes to it change this record.
     */
    public byte[] getAmplitudes() {
        return mAmplitudes;
    }


    public void setTitle(String Title) {
        this.mTitle = Title;
    }

    public void setLength(long Length) {
        this.mLength = Length;
    }

    public void setDate(long Date) {
        this.mDate = Date;
    }

    public void setUID(String mUID) {
        this.mUID = mUID;
    }

    public void setFileName(String FileName) {
        this.mFileName = FileName;
    }

    public void setPath(String Path) {
        this.mPath = Path;
    }



    public void setAmplitudes(byte[] Amplitudes) {
        this.mAmplitudes = Amplitudes;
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
