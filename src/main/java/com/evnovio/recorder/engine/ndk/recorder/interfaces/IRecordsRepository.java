/*
 * Contract for the record store: saves report through a Result callback, the record list is
 * observed as LiveData, and helpers give file paths and a free-space check.
 */
package com.evnovio.recorder.engine.ndk.recorder.interfaces;

import androidx.lifecycle.LiveData;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

import java.util.List;

public interface IRecordsRepository {

    /**
     * 1000 × 60 × 90 = 5,400,000 ms, and the next line gives 900,000 ms.
     */
    int LENGTH_90_IN_MILLIS = 1000 * 60 * 90;
    int LENGTH_15_IN_MILLIS = 1000 * 60 * 15;

    void saveRecordAsync(MicRecord record, Result callback);

    LiveData<List<MicRecord>> getAllRecords();

    boolean freeSpaceIsEnough(long sizeBytes);

    boolean delete(MicRecord record);

    /**
     * Returns the full file path for the record
     */
    String getFilePathFor(MicRecord record);

    String getTempPath();

    void updateListRecords();

    interface Result {

        void onSuccess();

        void onFail();

    }

}
