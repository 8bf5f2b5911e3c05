/*
 * Checks the list RecordsRepository publishes, using files saved through RecordFiles.save. Records
 * come newest first, both after saving and after the folder is reloaded. A delete publishes a new
 * list instead of changing the one already observed. Two records with one title are both kept, the
 * newer renamed "talk_1". Audio files without record data are left out, and the scan leaves no
 * descriptors open.
 */
package com.evnovio.recorder.engine.ndk.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsRepositoryTest {

  private static List<String> titles(IRecordsRepository repository) {
    List<String> titles = new ArrayList<>();
    // Reads the LiveData's current value, so callers idle the main looper after any update first.
    for (MicRecord record : repository.getAllRecords().getValue()) {
      titles.add(record.getTitle());
    }
    return titles;
  }

  @Test
  public void listsRecordsNewestFirstAfterSavingAndAfterReloadingTheFolder() throws Exception {
    RecordFiles.save("first", 1);
    RecordFiles.save("second", 1);
    RecordFiles.save("third", 2);
    IRecordsRepository repository = RecordsRepository.getInstance();
    // Newest first is the reverse of save order, and save sleeps 5 ms so each record gets a
    // distinct save time.
    assertEquals(Arrays.asList("third", "second", "first"), titles(repository));

    repository.updateListRecords();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("third", "second", "first"), titles(repository));
    // "third" was saved with two seconds, so its length read back after the reload is 2000 ms.
    assertEquals(2000, repository.getAllRecords().getValue().get(0).getLength());
  }

  @Test
  public void aDeleteLeavesTheListAlreadyShownAsItWas() throws Exception {
    RecordFiles.save("first", 1);
    RecordFiles.save("second", 1);
    IRecordsRepository repository = RecordsRepository.getInstance();
    // Keeps the list object that was already published before the delete.
    List<MicRecord> shown = repository.getAllRecords().getValue();

    // Index 1 is "first", since the list is newest first.
    repository.delete(shown.get(1));
    shadowOf(Looper.getMainLooper()).idle();

    // The old list still has both entries, while the repository's current value holds only
    // "second".
    assertEquals(2, shown.size());
    assertEquals(Arrays.asList("second"), titles(repository));
  }

  @Test
  public void keepsBothFilesOfTwoRecordsWithOneTitle() throws Exception {
    MicRecord first = RecordFiles.save("talk", 1);
    MicRecord second = RecordFiles.save("talk", 2);
    // Different paths mean the second save did not overwrite the first file.
    assertNotEquals(first.getPath(), second.getPath());

    IRecordsRepository repository = RecordFiles.repository();
    // The newer two-second record is listed first as "talk_1" with 2000 ms, and the older one
    // keeps "talk" with 1000 ms.
    assertEquals(Arrays.asList("talk_1", "talk"), titles(repository));
    assertEquals(2000, repository.getAllRecords().getValue().get(0).getLength());
    assertEquals(1000, repository.getAllRecords().getValue().get(1).getLength());
  }

  private static int openFiles() {
    // Counts this process's open file descriptors by listing /proc/self/fd.
    return new File("/proc/self/fd").list().length;
  }

  @Test
  public void leavesOutAnAudioFileWithoutRecordDataAndDoesNotKeepItOpen() throws Exception {
    IRecordsRepository repository = RecordFiles.repository();
    File plain = new File(RecordsRepository.getRecordsDirPath(), "plain.aac");
    // 4000 zero bytes and, below, 3 bytes. Neither file carries record data, and the second is too
    // short for much of any header.
    try (FileOutputStream out = new FileOutputStream(plain)) {
      out.write(new byte[4000]);
    }
    File tiny = new File(RecordsRepository.getRecordsDirPath(), "tiny.aac");
    try (FileOutputStream out = new FileOutputStream(tiny)) {
      out.write(new byte[3]);
    }

    int open = openFiles();
    repository.updateListRecords();
    shadowOf(Looper.getMainLooper()).idle();
    // The count did not grow, so the scan closed every file it opened.
    assertTrue(openFiles() <= open);

    assertEquals(0, repository.getAllRecords().getValue().size());
    // DectoneRecord finds no metadata in the plain file and returns null.
    assertNull(new DectoneRecord(plain.getPath()).getMetaData());
  }
}
