/*
 * Persistence contract for record metadata; save and delete report success as a boolean.
 */
package com.evnovio.recorder.engine.ndk.recorder.interfaces;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;

import java.util.List;

public interface IRecordsMetaDAO {

    boolean saveRecord(MicRecord record);

    List<MicRecord> getAllRecords();

    boolean delete(MicRecord record);

}
