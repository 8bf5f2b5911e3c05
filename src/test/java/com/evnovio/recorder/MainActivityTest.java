/*
 * Drives MainActivity under Robolectric. start sets up the activity and idles the main looper so
 * navigation and LiveData posts have settled before any check. The tests cover the three-tab bar
 * following the navigation destination, the permission gate on the remote mic tab, the invite deep
 * link, and the rate dialog capped by a count in preferences. They also cover the dialog after
 * notifications are denied, and the promo screen's store link both with and without a store app.
 */
package com.evnovio.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evnovio.recorder.ui.customviews.bottomnavigation.CustomBottomNavigation;
import com.mymedia.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Work the activity posts during setup, such as its first navigation, only runs once the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensOnTheRecorderTabWithThreeTabs() {
        MainActivity activity = start(new Intent());
        CustomBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);
        // The bar's children are the tabs, and the first is titled "Remote mic". The start
        // destination is recorder_fragment, and child 1 is selected, so the recorder is the middle
        // tab.
        assertEquals(3, bar.getChildCount());
        assertEquals("Remote mic", ((TextView) bar.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(R.id.recorder_fragment, activity.navController.getCurrentDestination().getId());
        assertTrue(bar.getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void tabsNavigateAndTheBarFollowsTheDestination() {
        MainActivity activity = start(new Intent());
        CustomBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);

        // Clicking the third tab navigates to settings once the looper is idled. The bar selects
        // that tab, and selectedTab records its index, 2.
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.settings_fragment, activity.navController.getCurrentDestination().getId());
        assertTrue(bar.getChildAt(2).isSelected());
        assertEquals(2, activity.selectedTab);

        // Without the microphone and location permissions the remote tab asks for them and stays put.
        bar.getChildAt(0).performClick();
        // The destination is still settings, and a permission request has been made instead of a
        // navigation.
        assertEquals(R.id.settings_fragment, activity.navController.getCurrentDestination().getId());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // With all three permissions granted, the same click now reaches transmitter_fragment.
        app.grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.transmitter_fragment, activity.navController.getCurrentDestination().getId());
        assertTrue(bar.getChildAt(0).isSelected());
        // On the transmitter screen the bar is hidden with GONE, while selectedTab still tracks
        // index 0.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, activity.selectedTab);
    }

    @Test
    public void inviteLinkStartsOnTheReceiverWithItsRoom() {
        // A VIEW intent with invite=receiver and room=kitchen in its query opens
        // receiver_fragment, with room passed as a navigation argument.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?invite=receiver&room=kitchen"));
        MainActivity activity = start(intent);
        assertEquals(R.id.receiver_fragment, activity.navController.getCurrentDestination().getId());
        assertEquals("kitchen", activity.navController.getBackStackEntry(R.id.receiver_fragment).getArguments().getString("room"));
    }

    @Test
    public void rateRequestShowsTheDialogOnceADayAtMost() {
        MainActivity activity = start(new Intent());
        // Setting flag to true asks for the rate dialog. The activity shows it and sets flag back
        // to false, so the next true is a fresh request.
        activity.sharedViewModel.flag.setValue(true);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(first);
        assertTrue(first.isShowing());
        assertFalse((Boolean) activity.sharedViewModel.flag.getValue());
        first.dismiss();

        activity.sharedViewModel.flag.setValue(true);
        // The second request shows no new dialog: the latest dialog is still the dismissed first
        // one, and the shown count stays at 1.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(1, activity.getPreferences().getInt("SP_RA_COUNT_SHOWN", 0));
    }

    @Test
    public void deniedNotificationsExplainWhy() {
        MainActivity activity = start(new Intent());
        // Request code 1112 comes back with -1, which is PackageManager.PERMISSION_DENIED, for
        // POST_NOTIFICATIONS. That is enough for the activity to show an explaining dialog.
        activity.onRequestPermissionsResult(1112, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void promoIconOpensThePromoScreenAndItsCloseComesBack() {
        MainActivity activity = start(new Intent());
        View promo = activity.findViewById(R.id.iv_promo);
        // The promo icon stays hidden until secondaryState becomes true.
        assertEquals(View.GONE, promo.getVisibility());

        activity.sharedViewModel.secondaryState.setValue(true);
        assertEquals(View.VISIBLE, promo.getVisibility());
        promo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.promo_fragment, activity.navController.getCurrentDestination().getId());

        activity.findViewById(R.id.tv_rate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // Closing the promo screen returns to recorder_fragment.
        activity.findViewById(R.id.iv_close_promo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.recorder_fragment, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void promoStoreLinkWithNoStoreAppShowsAToast() {
        MainActivity activity = start(new Intent());
        // Goes straight to the promo screen, without the icon, since only the store link is under
        // test.
        activity.navController.navigate(R.id.promo_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        // No app on the device handles market: links.
        shadowOf(activity.getApplication()).checkActivities(true);

        // The market intent now has no handler, so the activity shows the unable_to_open_app toast
        // and stays on the promo screen.
        activity.findViewById(R.id.tv_rate).performClick();

        assertEquals(activity.getString(R.string.unable_to_open_app), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.promo_fragment, activity.navController.getCurrentDestination().getId());
    }
}
