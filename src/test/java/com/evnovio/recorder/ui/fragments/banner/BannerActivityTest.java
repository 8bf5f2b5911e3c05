/*
 * Robolectric tests that build BannerActivity directly from an intent. They check which exit it
 * shows, which depends on the "start open" extra and the "first open" preference, and what each
 * exit starts or finishes. They also cover the purchase button when purchases cannot be made.
 */
package com.evnovio.recorder.ui.fragments.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.evnovio.recorder.MainActivity;
import com.mymedia.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The paywall banner: its ways out, and Continue when Play can't sell. */
@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {

    /**
     * setup() runs the activity through create, start and resume; the following idle runs any work
     * it posted before the test asserts. The extra is only added when true.
     */
    private BannerActivity open(boolean startOpen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class);
        if (startOpen) {
            intent.putExtra("start open", true);
        }
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void onFirstOpenContinueFreeClosesTheBannerAndOpensTheMainScreen() {
        BannerActivity activity = open(true);

        // On a first open the close icon is hidden, so continuing free is the only way out.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_close).getVisibility());
        activity.findViewById(R.id.cl_continue_free).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstOpensRateRequestShowsTheRateDialogOnTheMainScreen() {
        BannerActivity banner = open(true);
        banner.findViewById(R.id.cl_continue_free).performClick();

        // MainActivity is built from the exact intent the banner started, so it receives whatever
        // the banner put in that intent.
        Robolectric.buildActivity(MainActivity.class, shadowOf(banner).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(banner.getString(R.string.rate_us_next_time), rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void onALaterOpenTheCloseIconOnlyClosesTheBanner() {
        // commit writes synchronously, so the banner reads "first open" as false when it is
        // created. Without the extra, this makes it a later open.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first open", false).commit();
        BannerActivity activity = open(false);

        assertEquals(View.GONE, activity.findViewById(R.id.cl_continue_free).getVisibility());
        activity.findViewById(R.id.iv_close).performClick();

        assertTrue(activity.isFinishing());
        // A null here proves that closing only finishes the banner and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void continueWithoutPlayShowsThatPurchasesAreUnavailable() {
        BannerActivity activity = open(true);

        // When purchases are unavailable, the month row shows its unavailable label in place of a
        // price.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_unavailable_month).getVisibility());
        activity.findViewById(R.id.btn_continue).performClick();

        assertEquals(activity.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        // After the failed attempt the progress indicator is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_purchasing).getVisibility());
    }
}
