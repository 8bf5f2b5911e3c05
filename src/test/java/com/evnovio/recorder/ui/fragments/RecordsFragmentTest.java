package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.RecordFiles;
import com.evnovio.recorder.engine.ndk.recorder.RecordsRepository;
import com.mymedia.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordsFragmentTest {

  /** Opens the records list as the user does: settings, then the records row. */
  private static RecyclerView openRecords() {
    // The records are reached past the paywall.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("premium_recorder_monthly", true).commit();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NavHostFragment host =
        (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    host.getNavController().navigate(R.id.settings_fragment);
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.cl_records).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = activity.findViewById(R.id.rv_records);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    return list;
  }

  private static String text(RecyclerView list, int row, int id) {
    return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheRecordsOfTheFolderNewestFirst() throws Exception {
    RecordFiles.save("morning", 1);
    RecordFiles.save("evening", 2);

    RecyclerView list = openRecords();

    assertEquals(2, list.getChildCount());
    assertEquals("evening.aac", text(list, 0, R.id.tv_record_name));
    assertEquals("0:00:02", text(list, 0, R.id.tv_record_duration));
    assertEquals("morning.aac", text(list, 1, R.id.tv_record_name));
  }

  @Test
  public void removesARecordAndItsFileAfterConfirmation() throws Exception {
    MicRecord kept = RecordFiles.save("kept", 1);
    MicRecord removed = RecordFiles.save("removed", 1);
    RecyclerView list = openRecords();

    list.getChildAt(0).findViewById(R.id.iv_record_settings).performClick();
    list.getChildAt(0).findViewById(R.id.iv_record_remove).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    list.layout(0, 0, 1080, 1920);

    assertEquals(1, list.getChildCount());
    assertEquals("kept.aac", text(list, 0, R.id.tv_record_name));
    assertFalse(new File(removed.getPath()).exists());
    assertTrue(new File(kept.getPath()).exists());
    assertEquals(1, RecordsRepository.getInstance().getAllRecords().getValue().size());
  }
}
