/*
 * Runs one of three deferred actions, chosen by an integer code, on an untyped target, so one
 * Runnable type can be posted for several jobs. Code 0 zeroes a MicControlViewModel's level meter.
 * Code 1 rebuilds a RecordsRepository's record list from the files in the records directory and
 * posts it sorted. Any other code sets a ReceiverFragment's state to 1.
 */
package app.mideren;

import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.ui.fragments.ReceiverFragment;

import com.evnovio.recorder.engine.ndk.recorder.DectoneRecord;
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;
import com.evnovio.recorder.engine.ndk.recorder.RecordsComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        Object target = this.target;
        // The target's runtime type must match the code; a mismatched pair fails with
        // ClassCastException only when the runnable runs.
        switch (this.action) {
            case 0:
                ((MicControlViewModel) target).levelData.postValue(0.0F);
                return;
            case 1: {
                RecordsRepository recordingsLoader = (RecordsRepository) target;
                ArrayList<MicRecord> list = new ArrayList<>();
                File directory = new File(RecordsRepository.getRecordsDirPath());
                // A missing directory, or listFiles returning null on an I/O error, still posts a
                // list, just an empty one.
                if (directory.isDirectory()) {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            MicRecord record;
                            try {
                                // A file whose metadata cannot be read is logged and skipped, so
                                // one bad file does not stop the scan.
                                record = new DectoneRecord(file.getPath()).getMetaData();
                            } catch (Exception e) {
                                e.printStackTrace();
                                record = null;
                            }
                            if (record != null) {
                                record.setPath(file.getAbsolutePath());
                                record.setFileName(file.getName());
                                // The title is the name before its first dot: "take.1.wav" gives
                                // "take", and a name with no dot is kept whole.
                                record.setTitle(file.getName().split("\\.")[0]);
                                list.add(record);
                            }
                        }
                    }
                }
                // The list is sorted before posting, so observers get the final order in a single
                // update; postValue allows this to run off the main thread.
                Collections.sort(list, new RecordsComparator());
                recordingsLoader.getAllRecords().postValue(list);
                return;
            }
            default:
                ReceiverFragment receiverFragment = (ReceiverFragment) target;
                receiverFragment.setState(1);
                return;
        }
    }
}
