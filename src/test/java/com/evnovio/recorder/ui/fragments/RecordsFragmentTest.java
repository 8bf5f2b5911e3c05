/*
 * Robolectric tests of the records list. Each test saves records with RecordFiles.save, opens the
 * list through the settings screen with the premium flag set, and lays out the RecyclerView at
 * 1080 by 1920 so its rows exist as children. Rows are then checked by child index. The tests
 * cover ordering, removal after confirmation, sharing through the app's FileProvider authority,
 * the amplify bar's output gain, and which row stays expanded when a new record is added.
 */
package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.AppSettings;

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
import org.robolectric.shadows.ShadowSeekBar;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordsFragmentTest {

  /** Opens the records list as the user does: settings, then the records row. */
  private static MainActivity activity;

  /**
   * The premium flag must be written before the activity is built, or the records row leads to the
   * paywall instead of the list.
   */
  private static RecyclerView openRecords() {
    // The records are reached past the paywall.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("premium_recorder_monthly", true).commit();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NavHostFragment host =
        (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    host.getNavController().navigate(R.id.settings_fragment);
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.cl_records).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = activity.findViewById(R.id.rv_records);
    // The list is measured and laid out explicitly so the adapter binds rows before getChildAt is
    // used.
    layOut(list);
    return list;
  }

  private static void layOut(RecyclerView list) {
    // Exact sizes give the list a fixed area, large enough to hold every row these tests create.
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
  }

  /**
   * Reads a text view from the row at a child position, which equals the adapter position only
   * while every row is on screen.
   */
  private static String text(RecyclerView list, int row, int id) {
    return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
  }

  @Test
  public void showsTheRecordsOfTheFolderNewestFirst() throws Exception {
    RecordFiles.save("morning", 1);
    // The number passed to save is the record's length: 2 shows as 0:00:02 in the row.
    RecordFiles.save("evening", 2);

    RecyclerView list = openRecords();

    assertEquals(2, list.getChildCount());
    // Newest first: evening was saved after morning, so it is row 0.
    assertEquals("evening.aac", text(list, 0, R.id.tv_record_name));
    assertEquals("0:00:02", text(list, 0, R.id.tv_record_duration));
    assertEquals("morning.aac", text(list, 1, R.id.tv_record_name));
  }

  @Test
  public void removesARecordAndItsFileAfterConfirmation() throws Exception {
    MicRecord kept = RecordFiles.save("kept", 1);
    MicRecord removed = RecordFiles.save("removed", 1);
    RecyclerView list = openRecords();

    // The settings icon opens the row's actions, which must be open before the remove icon can be
    // tapped.
    list.getChildAt(0).findViewById(R.id.iv_record_settings).performClick();
    list.getChildAt(0).findViewById(R.id.iv_record_remove).performClick();
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Laid out again so the removed row is no longer among the children.
    layOut(list);

    assertEquals(1, list.getChildCount());
    assertEquals("kept.aac", text(list, 0, R.id.tv_record_name));
    assertFalse(new File(removed.getPath()).exists());
    assertTrue(new File(kept.getPath()).exists());
    // The removal reaches the shared repository's list as well as the adapter and the file on
    // disk.
    assertEquals(1, RecordsRepository.getInstance().getAllRecords().getValue().size());
  }

  @Test
  public void sharesTheRecordFileThroughTheAppsProvider() throws Exception {
    RecordFiles.save("song", 1);
    RecyclerView list = openRecords();

    list.getChildAt(0).findViewById(R.id.iv_record_settings).performClick();
    list.getChildAt(0).findViewById(R.id.iv_record_share).performClick();

    // The started intent is a chooser; the actual send intent is carried in its EXTRA_INTENT.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("audio/*", send.getType());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The file is shared through the app's provider authority as a content Uri, not as a raw file
    // path.
    assertEquals("com.mymedia.recorder.provider", uri.getAuthority());
    assertTrue(uri.getPath().endsWith("/records/song.aac"));
  }

  @Test
  public void amplifyBarSetsTheOutputGain() throws Exception {
    RecordFiles.save("quiet", 1);
    RecyclerView list = openRecords();
    // Tapping the row expands it, which shows the amplify bar; the layout afterwards binds the
    // expanded view.
    list.getChildAt(0).findViewById(R.id.cl_record).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    layOut(list);

    SeekBar amplify = list.getChildAt(0).findViewById(R.id.sb_record_amplify);
    // setProgress alone does not change the gain, so the test calls onStopTrackingTouch directly;
    // half of the bar's maximum gives a gain of 0.5.
    amplify.setProgress(amplify.getMax() / 2);
    ((ShadowSeekBar) shadowOf(amplify)).getOnSeekBarChangeListener().onStopTrackingTouch(amplify);

    assertEquals(0.5, AppSettings.instance.getOutputGain(), 0.01);
  }

  @Test
  public void theTappedRecordStaysExpandedAndGetsTheProgressWhenANewRecordArrives() throws Exception {
    RecordFiles.save("first", 1);
    RecordFiles.save("second", 2);
    RecyclerView list = openRecords();
    list.getChildAt(0).findViewById(R.id.cl_record).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    layOut(list);

    // The new record comes first, and its row needs one more holder.
    RecordFiles.save("third", 1);
    layOut(list);
    NavHostFragment host =
        (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    ((RecordsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment())
        .recordsViewModel.recordsUpdates.setValue(0.5);

    assertEquals(3, list.getChildCount());
    // The expanded state follows the record, not the position: the new top row stays collapsed,
    // while second, now at index 1, stays open and takes the progress.
    assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cl_record_expanded).getVisibility());
    assertEquals("second.aac", text(list, 1, R.id.tv_record_name));
    assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cl_record_expanded).getVisibility());
    assertEquals(1, ((SeekBar) list.getChildAt(1).findViewById(R.id.sb_record_duration)).getProgress());
  }
}
