/*
 * Re-applies MainActivity's stored selectedTab to the given bottom navigation bar each time it
 * runs. Both switch branches do the same thing, so kind has no effect on the outcome.
 */
package app.clicks;

import app.versioning.NullChecks;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.customviews.bottomnavigation.CustomBottomNavigation;

public final class NavigationSelectRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final CustomBottomNavigation navigation;

    public NavigationSelectRunnable(CustomBottomNavigation customBottomNavigation, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.navigation = customBottomNavigation;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        CustomBottomNavigation customBottomNavigation = this.navigation;
        switch (this.kind) {
            case 0:
                NullChecks.requireParameter(customBottomNavigation, "$this_apply");
                NullChecks.requireParameter(mainActivity, "this$0");
                // selectedTab is read when run executes, not at construction, so a later write,
                // such as one by NavDestinationListener, is the value that gets applied.
                customBottomNavigation.selectTab(mainActivity.selectedTab, true);
                break;
            default:
                NullChecks.requireParameter(customBottomNavigation, "$this_apply");
                NullChecks.requireParameter(mainActivity, "this$0");
                customBottomNavigation.selectTab(mainActivity.selectedTab, true);
                break;
        }
    }
}
