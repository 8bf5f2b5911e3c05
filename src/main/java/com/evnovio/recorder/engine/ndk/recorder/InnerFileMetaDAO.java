/*
 * Stores and lists record metadata as files in the records directory and leaves the file format to
 * DectoneRecord. getAllRecords reads each file's metadata, skips files that cannot be read, and
 * fills in path, file name and title from the file itself. delete removes the file at the record's
 * path.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsMetaDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InnerFileMetaDAO implements IRecordsMetaDAO {

    private static final String TAG = InnerFileMetaDAO.class.getSimpleName();

    @Override
    public boolean saveRecord(MicRecord record) {
        return DectoneRecord.create(record);
    }

    @Override
    public List<MicRecord> getAllRecords() {
        List<MicRecord> records = new ArrayList<>();

        File recordsDir = new File(RecordsRepository.getRecordsDirPath());
        if (recordsDir.isDirectory()) {
            File[] fileLinks = recordsDir.listFiles();
            // listFiles gives null on an I/O error; a missing directory or such an error yields an
            // empty list.
            if (fileLinks == null) return records;

            for (File file : fileLinks) {
                MicRecord record = readMetaFromFile(file);
                if (record != null) {
                    record.setPath(file.getAbsolutePath());
                    record.setFileName(file.getName());
                    // The title is the name before the first dot, so "take.1.aac" gives "take",
                    // replacing any title read from the metadata.
                    record.setTitle(file.getName().split("\\.")[0]);

                    records.add(record);
                }
            }
        }

        return records;
    }

    @Override
    public boolean delete(MicRecord record) {
        File recordFile = new File(record.getPath());
        return recordFile.delete();
    }

    private MicRecord readMetaFromFile(File file) {
        MicRecord data = null;
        try {
            // Any exception while reading is printed and yields null, so getAllRecords skips that
            // file.
            data = new DectoneRecord(file.getPath()).getMetaData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
