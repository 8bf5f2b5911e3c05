/*
 * Robolectric tests of the recorder screen in MainActivity and of DectoneRecorder beneath it.
 * setUp resets the static session holder and billing preferences, grants the microphone
 * permission, feeds AudioRecord from a fake source and builds the activity; tearDown releases the
 * RecorderViewModel2 and removes the source. Recording and saving run off the main thread, so
 * tests sleep real time and poll as well as draining the looper. Shadows swapped in per test make
 * the microphone fail to open or count live tone generators.
 */
package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.evnovio.petralex.AACFile;
import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.engine.ndk.recorder.DectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.MicRecord;
import com.evnovio.recorder.engine.ndk.recorder.RecordFiles;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IRecordsRepository;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import app.billing.BillingRepository;
import app.mideren.WifiMicTest;
import audio2.PlayerState;
import app.settings.AppSettings;
import app.settings.ProfileType;
import app.viewmodel.RecorderViewModel2;
import provider.RecorderProvider;

@RunWith(RobolectricTestRunner.class)
public class RecorderScreenTest {
    /**
     * Its shadow records the permissions granted and the activities started, which nextStarted()
     * drains.
     */
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        // One session per process; each test starts as a fresh process would.
        RecorderProvider.instance = null;
        BillingRepository.prefs.edit().clear().commit();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone delivers a frame in about the time a phone's takes.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(6);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so a recorder thread being stopped still sees
                    // it.
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Releasing the view model stops this test's recording work before the next test builds a
        // new activity.
        new ViewModelProvider(activity).get(RecorderViewModel2.class).release();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordButtonRecordsAndSavesUnderAName() throws Exception {
        TextView label = activity.findViewById(R.id.tv_start_record);

        // The first tap starts a recording, and the label switches to the stop text.
        activity.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.stop_recording), label.getText().toString());
        // A record of no length is not saved: the recorder takes its length every 100 ms.
        Thread.sleep(1000);

        // The second tap stops it and opens the dialog asking for a name.
        activity.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Left empty, the record takes the default name the dialog shows as its hint.
        String hint = ((EditText) nameDialog.findViewById(R.id.edit_text)).getHint().toString();
        assertTrue(hint, hint.matches("Record \\d+"));
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.start_recording), label.getText().toString());
        String saved = null;
        // Saving finishes off the main thread, so the list is polled up to 100 times 50 ms, about
        // five seconds, and the loop ends as soon as the newest record's file name matches.
        for (int i = 0; i < 100 && !(hint + ".aac").equals(saved); i++) {
            Thread.sleep(50);
            List<MicRecord> list = RecordFiles.repository().getAllRecords().getValue();
            // A null or empty list counts as not saved yet; index 0 is the newest record.
            saved = list == null || list.isEmpty() ? null : list.get(0).getFileName();
        }
        assertEquals(hint + ".aac", saved);
    }

    @Test
    public void aRecordIsSavedOnceWhenSaveComesTwice() throws Exception {
        IRecordsRepository repository = RecordFiles.repository();
        AACFile file = AACFile.newInstance();
        file.create(1, RecordFiles.SAMPLE_RATE, 0, repository.getTempPath());
        DectoneRecorder recorder = new DectoneRecorder(file, repository);
        // One-element arrays let the anonymous listener change values the test reads; the latch
        // lets the test wait for the save result from another thread.
        int[] saves = {0};
        boolean[] kept = {false};
        CountDownLatch saved = new CountDownLatch(1);
        recorder.setListener(new IDectoneRecorder.Listener() {
            @Override
            public void onStopped() {
            }

            @Override
            public void onSaveStarted() {
                saves[0]++;
            }

            @Override
            public void onSaved(MicRecord record) {
                kept[0] = true;
                saved.countDown();
            }

            @Override
            public void onSaveFail(MicRecord record) {
                // A failed save also counts down, so await returns at once; kept stays false, and
                // the last assertion fails.
                saved.countDown();
            }

            @Override
            public void onProgressChanged(byte level, long length) {
            }
        });
        // The file must be routed before samples are written to it.
        assertTrue(recorder.routeRecordToFile());
        // Writes SAMPLE_RATE zero samples so the record has some length when it is saved.
        file.write(new short[RecordFiles.SAMPLE_RATE]);
        // The recorder takes the record's length every 100 ms, after the first 500.
        Thread.sleep(1000);

        // A second tap, or the 90-minute save, before the repository has answered the first.
        recorder.saveRecord("Talk");
        recorder.saveRecord("Talk");

        // One save start and IDLE right after both calls show that the second call started
        // nothing.
        assertEquals(1, saves[0]);
        assertEquals(IDectoneRecorder.State.IDLE, recorder.getState());
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        assertTrue(kept[0]);
        // The repository's list reaches its observers, so no post is left for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noiseSuppressionNeedsAccess() {
        // Without the premium flag, the tap opens BannerActivity and leaves the denoiser value
        // unchanged.
        int before = AppSettings.instance.getDenoiserValue();
        activity.findViewById(R.id.iv_noise_suppress).performClick();
        assertEquals(BannerActivity.class.getName(), nextStarted());
        assertEquals(before, AppSettings.instance.getDenoiserValue());

        BillingRepository.prefs.edit().putBoolean("premium_recorder_monthly", true).commit();
        activity.findViewById(R.id.iv_noise_suppress).performClick();

        // With access the tap toggles the value: 4 becomes 0, and any other value becomes 4.
        assertEquals(before == 4 ? 0 : 4, AppSettings.instance.getDenoiserValue());
    }

    @Test
    public void customizationSheetPicksAPresetAndKeepsTheBass() {
        activity.findViewById(R.id.iv_customization).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();

        sheet.findViewById(R.id.rb_preset_1).performClick();
        SeekBar bass = sheet.findViewById(R.id.sb_low_freq);
        // The listener is called directly with fromUser true; three quarters of the bar's range is
        // stored as a bass of 0.5.
        shadowOf(bass).getOnSeekBarChangeListener().onProgressChanged(bass, bass.getMax() * 3 / 4, true);
        sheet.findViewById(R.id.btn_custom_set).performClick();

        assertEquals(ProfileType.P_35, AppSettings.instance.currentProfileType);
        // Kept in the preferences the settings of the process were read from.
        assertEquals(0.5f, AppSettings.instance.preferences.getFloat("Shared Preference Bass", 0), 1e-6);
        // Setting a preset also leads to the paywall here, since this test has no premium flag.
        assertEquals(BannerActivity.class.getName(), nextStarted());
    }

    @Test
    @Config(shadows = RecorderScreenTest.ShadowBusyMicrophone.class)
    public void aMicrophoneThatCannotStartLeavesTheScreenAsItWas() {
        TextView label = activity.findViewById(R.id.tv_start_record);

        activity.findViewById(R.id.iv_start_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.start_recording), label.getText().toString());
        // The state is read from the static session holder, which setUp reset, so IDLE belongs to
        // this test's failed start.
        assertEquals(PlayerState.IDLE, RecorderProvider.instance.state);
        // No start tone: nothing was started.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    /** A microphone that another app holds: it cannot be opened. */
    @Implements(AudioRecord.class)
    public static class ShadowBusyMicrophone {
        /**
         * A positive minimum buffer size lets the constructor get as far as native setup.
         */
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return 2048;
        }

        /**
         * A nonzero result from native setup leaves the AudioRecord uninitialized, as when another
         * app holds the microphone.
         */
        @Implementation
        protected int native_setup(Object audioRecord, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int audioFormat, int bufferSize, int[] sessionId, Parcel attributionSource,
                long nativeRecord, int sharedHistoryMs, int halInputFlags) {
            return -1;
        }
    }

    @Test
    @Config(shadows = WifiMicTest.Tones.class)
    public void aViewMadeAgainFreesTheToneOfTheViewBefore() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        RecorderFragment recorder = (RecorderFragment) host.getChildFragmentManager().getFragments().get(0);
        ToneGenerator first = recorder.tone;
        // The number of generators alive now, counted by the WifiMicTest.Tones shadow, taken
        // before the view is rebuilt.
        int live = WifiMicTest.Tones.live.get();

        // To the settings and back: the recorder's view goes with the back stack and is made again.
        host.getNavController().navigate(R.id.settings_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        host.getNavController().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // Reference inequality shows the rebuilt view made its own generator.
        assertTrue(recorder.tone != first);
        // the new view's generator is the only one more, so the first one was released
        assertEquals(live, WifiMicTest.Tones.live.get());
    }

    /**
     * Other activities may be started before the paywall, so intents are drained until one for
     * BannerActivity turns up; null means none was started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !BannerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
