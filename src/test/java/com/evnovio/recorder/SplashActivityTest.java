package com.evnovio.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.billing.BillingRepository;

import com.evnovio.App;
import com.evnovio.recorder.ui.fragments.OnBoardingFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.application);
    }

    @Before
    public void unpaid() {
        // The paid flags live in the preferences the billing repository holds for the process.
        BillingRepository.prefs.edit().clear().commit();
    }

    @Test
    public void firstLaunchShowsOnboardingAfterTheSplashDelay() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(activity.keepSplashScreen);
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(activity.keepSplashScreen);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OnBoardingFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returningUnpaidUserGetsThePaywall() {
        preferences().edit().putBoolean("first open", false).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("start open", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidOrFreeAccessUserGoesToTheMainScreen() {
        preferences().edit().putBoolean("first open", false).commit();
        BillingRepository.prefs.edit().putBoolean("premium_recorder_monthly", true).commit();
        SplashActivity paid = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

        BillingRepository.prefs.edit().putBoolean("premium_recorder_monthly", false)
                .putLong("SP Date Free Access", System.currentTimeMillis() + 60_000L).commit();
        SplashActivity free = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(free).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
