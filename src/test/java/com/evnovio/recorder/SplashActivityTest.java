/*
 * Checks where SplashActivity sends the user, as chosen by stored flags. @Before clears
 * BillingRepository.prefs so every test starts unpaid. Three values decide the route: the "first
 * open" flag in the default preferences, "premium_recorder_monthly", and the "SP Date Free Access"
 * time. The routes are onboarding after a delay, the BannerActivity paywall, or MainActivity. The
 * invite test builds a dynamic link, lets the package manager pick its handler, and follows the
 * splash's started intent into MainActivity.
 */
package com.evnovio.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.billing.BillingRepository;

import com.evnovio.App;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.mymedia.recorder.R;
import com.evnovio.recorder.ui.fragments.OnBoardingFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SharedPreferences preferences() {
        // The "first open" flag lives in the default preferences. Tests set it to false to act as
        // a returning user.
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
        // Right after setup the splash is kept and no fragment is shown yet. Onboarding waits for
        // the delay.
        assertTrue(activity.keepSplashScreen);
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));

        // Three seconds of looper time is enough to pass the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(activity.keepSplashScreen);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OnBoardingFragment);
        // A first launch stays in this activity and shows its onboarding fragment, starting no
        // other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Left during the delay, the onboarding is shown when the user comes back.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(left.get().getSupportFragmentManager().findFragmentById(android.R.id.content));
        left.restart().resume();
        assertTrue(left.get().getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof OnBoardingFragment);
    }

    @Test
    public void theSharedInviteLinkOpensTheReceiverOnItsRoom() {
        // A returning, paying user, so the splash forwards the link rather than showing onboarding
        // or the paywall.
        preferences().edit().putBoolean("first open", false).commit();
        BillingRepository.prefs.edit().putBoolean("premium_recorder_monthly", true).commit();
        Uri link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(App.application.getString(R.string.dynamic_link_base_link) + "?invite=receiver&room=kitchen"))
                .setDomainUriPrefix(App.application.getString(R.string.dynamic_link_prefix_url))
                .buildShortDynamicLink().getResult().getShortLink();
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager picks whichever activity matches the link. Setting its class name
        // makes the intent explicit for buildActivity.
        ResolveInfo handler = App.application.getPackageManager().resolveActivity(view, 0);
        view.setClassName(App.application, handler.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // The intent the splash started, carrying the link, is used to build MainActivity, which
        // then lands on the receiver with room kitchen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.receiver_fragment, main.navController.getCurrentDestination().getId());
        assertEquals("kitchen", main.navController.getBackStackEntry(R.id.receiver_fragment).getArguments().getString("room"));
    }

    @Test
    public void returningUnpaidUserGetsThePaywall() {
        preferences().edit().putBoolean("first open", false).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // A returning unpaid user goes to BannerActivity with "start open" set, and the splash
        // finishes.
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

        // The premium flag is off, but the free-access time is one minute ahead, and that alone
        // still routes to MainActivity.
        BillingRepository.prefs.edit().putBoolean("premium_recorder_monthly", false)
                .putLong("SP Date Free Access", System.currentTimeMillis() + 60_000L).commit();
        SplashActivity free = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(free).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
