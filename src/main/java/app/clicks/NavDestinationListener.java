package app.clicks;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.versioning.NullChecks;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.customviews.bottomnavigation.CustomBottomNavigation;
import com.mymedia.recorder.R;

import databinding.ActivityMainBinding;

public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public NavDestinationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Keeps the bottom navigation in step with the current destination. It selects the matching
     * tab, then shows or hides the bar.
     */
    public final void onDestinationChanged(NavController navController, NavDestination inputMethodFields, Bundle arguments) {
        boolean z10 = true;
        int i10 = MainActivity.initialTab;
        MainActivity activity = this.activity;
        NullChecks.requireParameter(activity, "this$0");
        NullChecks.requireParameter(navController, "<anonymous parameter 0>");
        NullChecks.requireParameter(inputMethodFields, "destination");
        int i11 = inputMethodFields.getId();
        // Maps destinations to tabs: recorder to 1, settings and receiver_prepare to 2,
        // transmitter to 0, and keeps the activity's selected tab in step. Any other destination
        // leaves the selected tab unchanged.
        if (true == (i11 == R.id.recorder_fragment)) {
            ActivityMainBinding activityMainBinding = activity.binding;
            // throwUninitialized always throws, so the following throw null is never reached. This
            // method therefore fails whenever binding has not been set.
            if (activityMainBinding == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            CustomBottomNavigation customBottomNavigation = (CustomBottomNavigation) activityMainBinding.bottomNavigation;
            NullChecks.requireValue(customBottomNavigation, "binding.bottomNavigation");
            customBottomNavigation.selectTab(1, true);
            activity.selectedTab = 1;
        } else if ((i11 == R.id.settings_fragment) || (i11 == R.id.receiver_prepare_fragment)) {
            ActivityMainBinding activityMainBinding2 = activity.binding;
            if (activityMainBinding2 == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            CustomBottomNavigation customBottomNavigation2 = (CustomBottomNavigation) activityMainBinding2.bottomNavigation;
            NullChecks.requireValue(customBottomNavigation2, "binding.bottomNavigation");
            customBottomNavigation2.selectTab(2, true);
            activity.selectedTab = 2;
        } else if (i11 == R.id.transmitter_fragment) {
            ActivityMainBinding activityMainBinding3 = activity.binding;
            if (activityMainBinding3 == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            CustomBottomNavigation customBottomNavigation3 = (CustomBottomNavigation) activityMainBinding3.bottomNavigation;
            NullChecks.requireValue(customBottomNavigation3, "binding.bottomNavigation");
            customBottomNavigation3.selectTab(0, true);
            activity.selectedTab = 0;
        }
        ActivityMainBinding activityMainBinding4 = activity.binding;
        if (activityMainBinding4 == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        CustomBottomNavigation customBottomNavigation4 = (CustomBottomNavigation) activityMainBinding4.bottomNavigation;
        NullChecks.requireValue(customBottomNavigation4, "binding.bottomNavigation");
        // The bar is visible only on the recorder and settings destinations. receiver_prepare
        // selects tab 2 above but still hides the bar.
        if (!(i11 == R.id.recorder_fragment) && !(i11 == R.id.settings_fragment)) {
            z10 = false;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so the hidden bar takes up no layout space.
        customBottomNavigation4.setVisibility(z10 ? 0 : 8);
    }
}
