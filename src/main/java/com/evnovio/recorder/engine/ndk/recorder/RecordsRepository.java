/*
 * Keeps the list of saved microphone records in memory, sorted, and publishes it through LiveData,
 * with an IRecordsMetaDAO as the persistent store. The constructor starts a background load. A
 * save also runs on its own thread: a record still at the temporary file gets its title, UID, file
 * name, path and date filled in and its file moved, then it is validated, stored through the DAO
 * and added to a fresh sorted copy of the list. Save, delete and load all replace the list while
 * holding the instance lock. Record files live in a records folder under the app's external music
 * directory when external storage is mounted, otherwise under its internal files directory.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;

import com.evnovio.App;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsMetaDAO;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class RecordsRepository implements IRecordsRepository {

    static final String SP_RECORDS_UID = "RECORDS_UID";
    private static final String RECORDS_DIR = "/records";
    private static final String TEMP_FILE_NAME = "temp_record";
    private static IRecordsRepository sInstance;
    /**
     * Never edited after it is posted: each save, delete and load swaps in a new or freshly loaded
     * list and sorts it with RecordsComparator before posting.
     */
    private List<MicRecord> mMicRecords = new ArrayList<>();
    private MutableLiveData<List<MicRecord>> mLiveRecords;
    private IRecordsMetaDAO mRecordsDAO;

    private RecordsRepository() {
        mLiveRecords = new MutableLiveData<>();
        mRecordsDAO = new InnerFileMetaDAO();
        updateAsync();
    }

    /**
     * Builds the repository on the first call and keeps it in the static field, so later calls
     * return that same object and its single background load.
     */
    public static IRecordsRepository getInstance() {
        IRecordsRepository tmpInstance = sInstance;
        if (tmpInstance == null) {
            tmpInstance = new RecordsRepository();
        }
        sInstance = tmpInstance;
        return tmpInstance;
    }

    /**
     * The callback is invoked on the worker thread, not the main thread, and at most once per
     * call.
     */
    @Override
    public void saveRecordAsync(MicRecord micRecord, Result callback) {
        new Thread(() -> {
            // Only a record still pointing at the fixed temporary file is finalized here; a record
            // that already has a final path goes straight to validation.
            if (micRecord.getPath().endsWith(TEMP_FILE_NAME)) {
                // Must be read before appendDataToMeta, which overwrites the path with the final
                // location the file is moved to.
                String oldPath = micRecord.getPath();
                appendDataToMeta(micRecord);
                FileUtils.move(oldPath, micRecord.getPath());
            }
            // Any exception counts as a failed save, including a NullPointerException from a null
            // field, and the DAO and list are then left untouched.
            try {
                validateRecordModel(micRecord);
            } catch (Exception e) {
                callback.onFail();
                return;
            }
            // Saving, loading and deleting take turns, and the list already posted is never
            // changed again, so a save during a load or a delete is not lost.
            synchronized (this) {
            if (mRecordsDAO.saveRecord(micRecord)) {
                mMicRecords = new ArrayList<>(mMicRecords);
                mMicRecords.add(micRecord);
                Collections.sort(mMicRecords, new RecordsComparator());
                mLiveRecords.postValue(mMicRecords);
                callback.onSuccess();
            } else {
                callback.onFail();
            }
            }
        }).start();
    }

    @Override
    public MutableLiveData<List<MicRecord>> getAllRecords() {
        return mLiveRecords;
    }

    @Override
    public boolean delete(MicRecord record) {
        return deleteSync(record);
    }

    @Override
    public String getFilePathFor(MicRecord record) {
        // Fills in the record itself: it gets a new UID and date, and possibly a new numbered
        // title, on every call, so two calls can return different paths.
        MicRecord in = appendDataToMeta(record);
        return getRecordsDirPath() + "/" + in.getFileName();
    }

    @Override
    public String getTempPath() {
        // Always in internal storage even when records go to external storage; a save recognizes
        // it only by this name at the end of the path.
        File file = new File(getInternalRecordsDirPath(), TEMP_FILE_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }
        // The path is returned even if the file could not be created.
        return file.getAbsolutePath();
    }

    public static String getRecordsDirPath() {
        File file;
        // Checked on every call, so the folder can switch between external and internal if the
        // storage state changes between a record's creation and its validation.
        if (!isExternalStorageWritable()) {
            file = getInternalStorage();
        } else {
            file = getExternalStorage();
        }
        return file.getAbsolutePath();
    }

    public static String getInternalRecordsDirPath() {
        return getInternalStorage().getAbsolutePath();
    }

    @Override
    public boolean freeSpaceIsEnough(long fileLength) {
        File externalStorage = new File(getRecordsDirPath());
        // Keeps a 10% margin: with 1,000,000 bytes free only 900,000 count, so a 900,000-byte file
        // is refused because the comparison is strict.
        return externalStorage.getFreeSpace() * 0.9 > fileLength;
    }

    @Override
    public void updateListRecords() {
        loadRecords();
    }

    private String chooseRecordUid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Throws IllegalArgumentException on the first rule broken; saveRecordAsync turns any throw
     * into onFail.
     */
    private void validateRecordModel(MicRecord micRecord) {
        if (micRecord.getTitle().equals("")) {
            throw new IllegalArgumentException("Record title is empty");
        }
        if (micRecord.getLength() == 0) {
            throw new IllegalArgumentException("Record cannot be 0 length");
        }
        if (micRecord.getFileName().equals("")) {
            throw new IllegalArgumentException("Record file name cannot be empty");
        }
        if (micRecord.getUID().equals("")) {
            throw new IllegalArgumentException("Record UID cannot be empty");
        }
        if (micRecord.getPath().equals("")) {
            throw new IllegalArgumentException("Record path to save cannot be empty");
        }
        // The path must lie inside the folder chosen right now by getRecordsDirPath.
        if (!micRecord.getPath().startsWith(getRecordsDirPath())) {
            throw new IllegalArgumentException("Record folder should be " + getRecordsDirPath());
        }
    }

    private MicRecord appendDataToMeta(MicRecord micRecord) {
        long date = System.currentTimeMillis();
        // if name not set - generate anyway
        if (micRecord.getTitle().isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            micRecord.setTitle(dateFormat.format(date) + "_" + timeFormat.format(date));
        }
        // Replaced on every call, even when the record already has a UID.
        micRecord.setUID(chooseRecordUid());
        // A title whose file exists gets a number, e.g. "talk_1", so no file is overwritten.
        String title = micRecord.getTitle();
        // The suffix is always added to the original title, not stacked: with talk.aac and
        // talk_1.aac present, i=1 gives talk_1 (exists), i=2 gives talk_2 (free), so the file
        // becomes talk_2.aac.
        for (int i = 1; new File(getRecordsDirPath(), micRecord.getTitle() + ".aac").exists(); i++) {
            micRecord.setTitle(title + "_" + i);
        }
        micRecord.setFileName(micRecord.getTitle() + ".aac");
        micRecord.setPath(getRecordsDirPath() + "/" + micRecord.getFileName());
        // Uses the same timestamp as the generated title, so both agree.
        micRecord.setDate(date);
        return micRecord;
    }

    @SuppressWarnings("unused")
    private List<MicRecord> getRecords(long startLengthMillis, long endLengthMillis) {
        // Reads the last value LiveData holds, which can lag behind mMicRecords because postValue
        // hands its value to the main thread later; bounds are inclusive milliseconds.
        List<MicRecord> records = mLiveRecords.getValue();
        List<MicRecord> result = new ArrayList<>();
        if (records != null) {
            for (MicRecord record : records) {
                if (record.getLength() >= startLengthMillis && record.getLength() <= endLengthMillis) {
                    result.add(record);
                }
            }
            Collections.sort(result, new RecordsComparator());
        }
        return result;
    }

    private void updateAsync() {
        // Runs off the calling thread because the DAO reads storage; until it posts, getAllRecords
        // holds no value.
        new Thread(this::loadRecords).start();
    }

    private boolean deleteSync(MicRecord record) {
        synchronized (this) {
        // The record is matched with equals, and the list is updated and posted before the DAO is
        // asked, whatever the DAO then returns.
        mMicRecords = new ArrayList<>(mMicRecords);
        mMicRecords.remove(record);
        Collections.sort(mMicRecords, new RecordsComparator());
        mLiveRecords.postValue(mMicRecords);
        return mRecordsDAO.delete(record);
        }
    }

    @SuppressWarnings("unused")
    private void deleteAsync(MicRecord record) {
        new Thread(() -> deleteSync(record))
                .start();
    }

    private void loadRecords() {
        synchronized (this) {
        // The DAO's list is sorted in place, so it must return a mutable list.
        mMicRecords = mRecordsDAO.getAllRecords();
        Collections.sort(mMicRecords, new RecordsComparator());
        mLiveRecords.postValue(mMicRecords);
        }
    }

    private static File getExternalStorage() {
        // The records folder is created under the app's music directory on external storage if it
        // does not exist yet.
        File externalFilesDir = App.application.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File file = new File(externalFilesDir, RECORDS_DIR);
        //noinspection ResultOfMethodCallIgnored
        file.mkdir();
        return file;
    }

    private static File getInternalStorage() {
        File filesDir = App.application.getFilesDir();
        File file = new File(filesDir, RECORDS_DIR);
        //noinspection ResultOfMethodCallIgnored
        file.mkdir();
        return file;
    }

    private static boolean isExternalStorageWritable() {
        // Only a fully mounted, writable state selects external storage; read-only media falls
        // back to internal.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
