package com.evnovio.recorder.engine.ndk.recorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnovio.petralex.AACFile;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Makes records in the records folder the way the recorder does: AACFile, then the repository. */
public final class RecordFiles {

  public static final int SAMPLE_RATE = 8000;

  private RecordFiles() {
  }

  /** The repository with the current folder's records loaded and published. */
  public static IRecordsRepository repository() {
    IRecordsRepository repository = RecordsRepository.getInstance();
    repository.updateListRecords();
    shadowOf(Looper.getMainLooper()).idle();
    return repository;
  }

  /** Records a tone of the given length, saves it under the title and publishes the list. */
  public static MicRecord save(String title, int seconds) throws Exception {
    IRecordsRepository repository = repository();
    AACFile file = AACFile.newInstance();
    file.create(1, SAMPLE_RATE, 0, repository.getTempPath());
    file.startRecordToBuffer();
    file.routeRecordToFile();
    short[] second = new short[SAMPLE_RATE];
    for (int i = 0; i < second.length; i++) {
      second[i] = (short) (8000 * Math.sin(i / 4.0));
    }
    for (int i = 0; i < seconds; i++) {
      file.write(second);
    }
    MicRecord record = new MicRecord();
    record.setTitle(title);
    record.setLength((long) file.getCurrentTick().getDuration());
    record.setPath(file.saveRecord());
    CountDownLatch done = new CountDownLatch(1);
    boolean[] saved = {false};
    repository.saveRecordAsync(record, new IRecordsRepository.Result() {
      @Override
      public void onSuccess() {
        saved[0] = true;
        done.countDown();
      }

      @Override
      public void onFail() {
        done.countDown();
      }
    });
    assertTrue(done.await(10, TimeUnit.SECONDS));
    assertTrue(saved[0]);
    shadowOf(Looper.getMainLooper()).idle();
    // Records are told apart by their save time, in ms.
    Thread.sleep(5);
    return record;
  }
}
