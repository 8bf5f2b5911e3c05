/*
 * A single Robolectric test of the onboarding pager that SplashActivity shows. After three seconds
 * of looper time, the two-page pager is on screen. The first tap on continue turns to the second
 * page, and the second tap starts BannerActivity with "start open" set and finishes the splash.
 */
package com.evnovio.recorder.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.evnovio.recorder.SplashActivity;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingFragmentTest {

    @Test
    public void continueTurnsThePageThenOpensThePaywall() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward three seconds so tasks posted with a delay up to
        // then run before the pager is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager2 pager = activity.findViewById(R.id.vp_banners);
        Button next = activity.findViewById(R.id.btn_continue);
        assertEquals(2, pager.getAdapter().getItemCount());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());

        // On the last page (index 1 of 2) continue no longer turns the page; it leaves for the
        // paywall instead.
        next.performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getBooleanExtra("start open", false));
        assertTrue(activity.isFinishing());
    }
}
