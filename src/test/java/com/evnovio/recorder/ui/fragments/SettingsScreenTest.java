/*
 * Robolectric tests of the settings screen inside MainActivity. setUp grants the audio and
 * location permissions, builds the activity, navigates its NavHostFragment to the settings
 * destination and drains the main looper, so each test can find the fragment's views by id through
 * the activity. One test checks the version row, the auto-recording switch's preference and that
 * the network-mics row starts BannerActivity. The other adds a built-in microphone to the shadow
 * AudioManager, refreshes SettingsProvider, opens the list, taps the row and checks the selection.
 */
package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import app.settings.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted before the activity is built, so any permission check made
        // during its setup already sees them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getNavController().navigate(R.id.settings_fragment);
        // Navigation commits the fragment asynchronously, so without this idle the settings views
        // would not exist yet when the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRowsAndSwitch() {
        TextView version = activity.findViewById(R.id.tv_version);
        // The expected text is the version format string filled with "3.5", so the row must show
        // exactly that formatted value.
        assertEquals(activity.getString(R.string.version, "3.5"), version.getText().toString());

        activity.findViewById(R.id.switch_auto_recording).performClick();
        // The default of false means this passes only if the click itself stored true under the
        // key "auto recording".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("auto recording", false));

        activity.findViewById(R.id.cl_net_mics).performClick();
        Intent banner = shadowOf(app).getNextStartedActivity();
        // Other activities may already be queued, for example from MainActivity's startup, so
        // entries are skipped until one names BannerActivity. If none does, banner ends as null
        // and the next line fails the test.
        while (banner != null && !BannerActivity.class.getName().equals(banner.getComponent().getClassName())) {
            banner = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
    }

    @Test
    public void builtInMicsListSelectsTheTappedMicrophone() {
        // The phone reports one built-in microphone. The builder maps output types only, so the
        // port gets the input type AudioSystem.DEVICE_IN_BUILTIN_MIC directly.
        AudioDeviceInfo mic = AudioDeviceInfoBuilder.newBuilder().build();
        ReflectionHelpers.setField(ReflectionHelpers.getField(mic, "mPort"), "mType", 0x80000004);
        shadowOf(app.getSystemService(AudioManager.class)).addInputDevice(mic, true);
        SettingsProvider.INSTANCE.update();
        // The device list is refreshed after the microphone is added, and the selection starts
        // from null so that the final check reflects the tap.
        SettingsProvider.INSTANCE.select(null);

        activity.findViewById(R.id.cl_built_in_mics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_built_in_mics);
        // A RecyclerView creates its rows only during layout, so the child count stays 0 until the
        // list is measured and laid out here.
        layOut(list);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click the rows are laid out again, so the rebound row shows the current state
        // of its mark.
        layOut(list);

        assertEquals(mic, SettingsProvider.INSTANCE.selectedDevice.info);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_built_in_mic_mark).getVisibility());
    }

    /**
     * Measures the view with exact 1000 by 1000 specs and places it at the origin, which gives the
     * list room for its single row.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }
}
