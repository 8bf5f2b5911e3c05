package com.evnovio.recorder.engine.ndk.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsRepositoryTest {

  private static List<String> titles(IRecordsRepository repository) {
    List<String> titles = new ArrayList<>();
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
    assertEquals(Arrays.asList("third", "second", "first"), titles(repository));

    repository.updateListRecords();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("third", "second", "first"), titles(repository));
    assertEquals(2000, repository.getAllRecords().getValue().get(0).getLength());
  }
}
