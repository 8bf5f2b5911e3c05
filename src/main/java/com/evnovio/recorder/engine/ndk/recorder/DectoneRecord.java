/*
 * Reads and writes a trailer that stores JSON metadata after the audio in a record file. create
 * appends the Gson-serialised MicRecord, then its byte length as an int, a one-byte type tag and
 * an 8-byte FILE_ID marker. The constructor reads this back from the end of the file. When the
 * last 8 bytes hold FILE_ID, it loads the JSON bytes, works out where the audio ends, and hands
 * the still-open file descriptor with that length to an FdTrack. getMetaData parses the JSON only
 * when first asked.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import com.google.gson.Gson;
import com.evnovio.player.FdTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class DectoneRecord {

    private static final long FILE_ID = 1234567890;
    private static final byte TYPE_TEXT = 100;
    private static final String TYPE_ENCODING = "UTF-8";
    /**
     * Byte id + Metadata size + File ID
     */
    private static final int LENGTH_META = 1 + 4 + 8;
    private static final int LENGTH_FILE_ID = 8;
    private static final int LENGTH_TYPE_SECTION = 1;
    private static final int LENGTH_SIZE_CONTENT_SECTION = 4;

    private byte[] mContentInBytes;
    private MicRecord mMetaData;
    private FdTrack mFdTrack;
    private long mRecordLength;
    private RandomAccessFile mRafRecord;

    public DectoneRecord(String path) throws IOException {
        pullMetadata(path);
    }


    public MicRecord getMetaData() {
        // A file without FILE_ID has no metadata.
        if (mContentInBytes == null) return null;
        try {
            if (mMetaData == null) {
                // Parsed once and cached; if decoding fails the field stays null, and the next
                // call tries again.
                mMetaData = new Gson().fromJson(new String(mContentInBytes, TYPE_ENCODING), MicRecord.class);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mMetaData;
    }

    public static boolean create(MicRecord metadata) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File(metadata.getPath()), "rw");

            // Appends after any existing content; a second call stacks another trailer, and
            // pullMetadata finds only the last one.
            raf.seek(raf.length());

            Gson gson = new Gson();
            final byte[] metaData = gson.toJson(metadata).getBytes(TYPE_ENCODING);
            raf.write(metaData);
            // The length follows the JSON so that a reader working back from the file end can find
            // where the JSON starts.
            raf.writeInt(metaData.length);

            // The type tag is written but is not checked when reading.
            raf.writeByte(TYPE_TEXT);//Json Metadata
            raf.writeLong(FILE_ID);//id of file - constant - without rotation
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            safeCloseFile(raf);
        }
        return true;
    }

    private static void safeCloseFile(RandomAccessFile raf) {
        try {
            if (raf != null) {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void pullMetadata(String path) throws IOException {
        mRafRecord = new RandomAccessFile(path, "r");
        try {
        long fileSize = mRafRecord.length();
        //read ID
        mRafRecord.seek(fileSize - LENGTH_FILE_ID);
        long fileId = mRafRecord.readLong();
        //Does the file have metadata - or not?
        if (fileId == FILE_ID) {
            //Read content
            mRafRecord.seek(fileSize - LENGTH_META);

            final int jsonMetaSize = mRafRecord.readInt();
            // Rejects lengths that would give a negative array size or reach back before the start
            // of the file.
            if (jsonMetaSize < 0 || jsonMetaSize > fileSize - LENGTH_META) {
                safeCloseFile(mRafRecord);
                throw new IOException("Invalid metadata size: " + jsonMetaSize);
            }

            //Shift to Json Metadata section - move on jsonMetaSize and read data...
            mRecordLength = fileSize - LENGTH_META - jsonMetaSize;
            //Read json bytes from new position
            mRafRecord.seek(mRecordLength);
            mContentInBytes = new byte[jsonMetaSize];

            mRafRecord.readFully(mContentInBytes);
            // The file is left open here because the FdTrack holds its descriptor.
            mFdTrack = new FdTrack(mRafRecord.getFD(), mRecordLength);
        }
        } catch (IOException e) {
            safeCloseFile(mRafRecord);
            throw e;
        }
        // Without FILE_ID nothing uses the file, so it is closed.
        if (mFdTrack == null) safeCloseFile(mRafRecord);
    }

    public FdTrack getFdTrack() {
        return mFdTrack;
    }

}
