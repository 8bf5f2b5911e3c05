/*
 * Keeps MainActivity's custom bottom navigation bar in step with each navigation change. For a
 * destination it recognises, it selects the matching tab and records that index in the activity's
 * selectedTab field, where NavigationSelectRunnable reads it later. It then shows the bar only on
 * the recorder and settings screens. The activity's binding must already be set when the first
 * destination change arrives, or the method throws.
 */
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
     * Runs on every destination change; the NavController argument is only null-checked, and the
     * destination id alone drives both tab selection and bar visibility.
     */
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle arguments) {
        boolean barVisible = true;
        MainActivity activity = this.activity;
        NullChecks.requireParameter(activity, "this$0");
        NullChecks.requireParameter(navController, "<anonymous parameter 0>");
        NullChecks.requireParameter(destination, "destination");
        int destinationId = destination.getId();
        // Maps destinations to tabs: recorder to 1, settings and receiver_prepare to 2,
        // transmitter to 0, and keeps the activity's selected tab in step. Any other destination
        // leaves the selected tab unchanged.
        if (destinationId == R.id.recorder_fragment) {
            ActivityMainBinding binding = activity.binding;
            if (binding == null) {
                // throw null lets the compiler see that this path ends; if the helper ever
                // returned, the method would still stop here with a NullPointerException.
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            CustomBottomNavigation bottomNavigation = (CustomBottomNavigation) binding.bottomNavigation;
            NullChecks.requireValue(bottomNavigation, "binding.bottomNavigation");
            bottomNavigation.selectTab(1, true);
            activity.selectedTab = 1;
        } else if ((destinationId == R.id.settings_fragment) || (destinationId == R.id.receiver_prepare_fragment)) {
            ActivityMainBinding binding = activity.binding;
            if (binding == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            CustomBottomNavigation bottomNavigation = (CustomBottomNavigation) binding.bottomNavigation;
            NullChecks.requireValue(bottomNavigation, "binding.bottomNavigation");
            bottomNavigation.selectTab(2, true);
            activity.selectedTab = 2;
        } else if (destinationId == R.id.transmitter_fragment) {
            ActivityMainBinding binding = activity.binding;
            if (binding == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            CustomBottomNavigation bottomNavigation = (CustomBottomNavigation) binding.bottomNavigation;
            NullChecks.requireValue(bottomNavigation, "binding.bottomNavigation");
            bottomNavigation.selectTab(0, true);
            activity.selectedTab = 0;
        }
        // Visibility is decided for every destination, including those that left the selected tab
        // unchanged above.
        ActivityMainBinding binding = activity.binding;
        if (binding == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        CustomBottomNavigation bottomNavigation = (CustomBottomNavigation) binding.bottomNavigation;
        NullChecks.requireValue(bottomNavigation, "binding.bottomNavigation");
        // Only recorder and settings keep the bar: receiver_prepare selects tab 2 but hides the
        // bar, and transmitter selects tab 0 with the bar GONE.
        if (destinationId != R.id.recorder_fragment && destinationId != R.id.settings_fragment) {
            barVisible = false;
        }
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        bottomNavigation.setVisibility(barVisible ? View.VISIBLE : View.GONE);
    }
}
