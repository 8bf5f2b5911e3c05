package util;

import android.view.View;
import android.view.ViewGroup;

/** Finds the views of a screen's hand-written view bindings. */
public final class ViewLookup {

    /** The first view with this id below the root's direct children, or null. */
    public static View findChildView(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
