/*
 * Robolectric tests that walk the hearing test through MainActivity's navigation graph, with tones
 * played by ShadowToneTrack. Before each test, the static volume-key flag is cleared and the
 * premium flag is set in the default preferences. start() then builds a fresh activity, navigates
 * to the wanted screen and drains the main looper, and click() drains it again after each tap, so
 * every screen change is finished before the next assertion. The headphones path is chosen by
 * adding a wired headset to the shadow AudioManager. The no-headphones path is driven by proximity
 * sensor events and volume keys. Both paths end by reading back the profile JSON the app wrote.
 */
package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.engine.models.profile.Profile;
import com.google.gson.Gson;
import com.mymedia.recorder.R;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import app.settings.SettingsProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.settings.AppSettings;
import app.viewmodel.HearingTestViewModel;
import app.settings.ProfileType;
import state.AppState;

/** The hearing test as the app runs it: from the headphones question to the saved profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowToneTrack.class)
public class HearingTestScreensTest {
    /**
     * The Robolectric application; the activity reads the same preferences and system services, so
     * shadow state set on them here is what the screens see.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private NavController nav;

    @Before
    public void openApp() {
        // A static flag lives for the whole process, so it is reset here; the no-headphones test
        // relies on it starting false and checks that the test turns it on and back off.
        AppState.volumeKeysEnabled = false;
        // the hearing test is a paid feature
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("premium_recorder_monthly", true).commit();
    }

    /**
     * The activity must be built before the controller can be looked up; the idle after navigate
     * lets the destination's fragment create its views before any click searches for them.
     */
    private void start(int destination) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(destination);
        idle();
    }

    /**
     * Runs every task posted to the main looper, including navigation, LiveData posts and handler
     * callbacks, so the UI has settled when it returns.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The assertion turns a view missing from the current screen into a clear failure instead of a
     * NullPointerException from performClick.
     */
    private void click(int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /**
     * Compared against R.id destination ids to learn which screen a click led to.
     */
    private int screen() {
        return nav.getCurrentDestination().getId();
    }

    /**
     * The headset is registered as both an output and an input device, so a check on either list
     * sees headphones.
     */
    private void plugInHeadphones() {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        shadowOf(audioManager).addOutputDevice(headset, true);
        shadowOf(audioManager).addInputDevice(headset, true);
        // The device list is shared by the process, whose first application may be another test's.
        SettingsProvider.INSTANCE.update();
        idle();
    }

    /**
     * Fails at the assertion when the test never wrote a profile; otherwise Gson maps the JSON
     * back to a Profile.
     */
    private Profile savedProfile() throws Exception {
        File file = new File(context.getFilesDir(), "profiles/Profile.txt");
        assertTrue(file.exists());
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, Profile.class);
        }
    }

    @Test
    public void continueLeadsToTheTestThatFitsTheHeadset() {
        start(R.id.headphones_or_no_fragment);
        click(R.id.btn_continue);
        assertEquals(R.id.hearing_test_no_headphones_instruction_fragment, screen());

        // Returns to the question screen so the button can be tapped again once the headset is in.
        nav.popBackStack();
        idle();
        plugInHeadphones();
        click(R.id.btn_continue);
        assertEquals(R.id.hearing_test_fragment, screen());
    }

    @Test
    public void aTestLeftDuringAToneStartsAgainWithItsFirstTone() {
        start(R.id.headphones_or_no_fragment);
        plugInHeadphones();
        click(R.id.btn_continue);
        click(R.id.btn_start);
        // One tone is answered before the back arrow, so the first run leaves an answer behind.
        click(R.id.btn_next);
        click(R.id.iv_hearing_test_back);
        assertEquals(R.id.headphones_or_no_fragment, screen());

        click(R.id.btn_continue);
        click(R.id.btn_start);
        // The view model is scoped to the activity, so this is the same instance the first run
        // used; one answer after one tap shows that run's answer was dropped.
        HearingTestViewModel viewModel = new ViewModelProvider(activity).get(HearingTestViewModel.class);
        // the first tone plays and the other seven wait
        assertNotNull(viewModel.tone);
        assertTrue(viewModel.tone.playThread.isAlive());
        assertEquals(7, viewModel.toneQueue.size());
        click(R.id.btn_next);
        assertEquals(1, viewModel.responseQueue.size());
        // Stops the play thread so it does not keep running into the next test.
        viewModel.tone.stop();
    }

    @Test
    public void answeringEveryToneEndsTheTestAndSavesTheProfile() throws Exception {
        start(R.id.hearing_test_fragment);
        click(R.id.btn_start);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        // Eight taps answer all eight tones, the first one playing plus the seven queued.
        for (int tone = 0; tone < 8; tone++) {
            click(R.id.btn_next);
        }
        assertEquals(R.id.hearing_test_end_fragment, screen());

        click(R.id.btn_completed);
        assertEquals(R.id.recorder_fragment, screen());
        Profile profile = savedProfile();
        assertEquals(8, profile.getLeft().length);
        for (double level : profile.getLeft()) {
            // each answer is the level its tone had reached, stopped early on the rising ramp
            assertTrue(level >= -100 && level < -90);
        }
        assertEquals(ProfileType.CUSTOM, AppSettings.instance.currentProfileType);
    }

    @Test
    public void withoutHeadphonesTheEarAndTheVolumeKeysRunTheTest() throws Exception {
        SensorManager sensorManager = context.getSystemService(SensorManager.class);
        // The sensor's maximum range is 5, so a reading of 0 means the phone is at the ear and a
        // reading of 5 means it is away.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensorManager).addSensor(proximity);
        start(R.id.hearing_test_no_headphones_instruction_fragment);
        click(R.id.btn_start_test);
        assertEquals(R.id.hearing_test_no_headphones_fragment, screen());
        // The fragment is taken from the nav host's primary navigation fragment so the test can
        // read the view model it holds.
        Fragment shown = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        HearingTestViewModel viewModel = ((HearingTestNoHeadphonesFragment) shown).viewModel;
        assertTrue(AppState.volumeKeysEnabled);
        // While the test waits for the ear, audio is in in-call mode; the end of the test checks
        // it is back to MODE_NORMAL.
        assertEquals(AudioManager.MODE_IN_CALL, context.getSystemService(AudioManager.class).getMode());

        // at the ear the first tone plays; a volume key answers it and the next one plays
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_playing).getVisibility());
        // queueSize counts from 1 for the tone now playing; after one volume-key answer it reads
        // 2.
        assertEquals(1, (int) viewModel.queueSize.getValue());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        assertEquals(2, (int) viewModel.queueSize.getValue());
        assertEquals(1, viewModel.responseQueue.size());

        // away from the ear the tone stops unanswered; back at the ear the same tone plays again
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5f}).build());
        idle();
        assertEquals(1, viewModel.responseQueue.size());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
        idle();
        assertEquals(2, (int) viewModel.queueSize.getValue());

        // Seven more presses, one for each of tones 2 to 8, bring the answers to eight; either
        // volume key counts as an answer.
        for (int tone = 2; tone <= 8; tone++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_completed).getVisibility());
        click(R.id.btn_done);
        assertEquals(R.id.recorder_fragment, screen());
        // This path fills the right-ear levels; the headphones test checks the left ones.
        assertEquals(8, savedProfile().getRight().length);
        assertFalse(AppState.volumeKeysEnabled);
        assertEquals(AudioManager.MODE_NORMAL, context.getSystemService(AudioManager.class).getMode());
    }
}
