/*
 * Holds the main screen's views as plain View references, set once by the constructor; any
 * subclass method needs a cast.
 */
package databinding;

import android.view.View;

/** The views of activity_main that the main screen uses. */
public final class ActivityMainBinding {
    public final View root;
    public final View bottomNavigation;
    public final View ivPromo;
    public final View navHostFragment;
    public final View tvWarning;

    /**
     * Stored in order, unchecked.
     */
    public ActivityMainBinding(View root, View bottomNavigation, View ivPromo, View navHostFragment, View tvWarning) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.ivPromo = ivPromo;
        this.navHostFragment = navHostFragment;
        this.tvWarning = tvWarning;
    }
}
