/*
 * Maps inflated views to their generated data-binding class, for the single layout
 * custom_navigation_bar_cell. LAYOUT_IDS maps that layout's resource id to the internal index 1. b
 * and c look up that index and check the view's tag before building a NavigationBarCellBinding. a
 * lists the library's base-adapter mapper as the one dependency.
 */
package com.evnovio.recorder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.a_2;
import androidx.databinding.e_2;

import binding.NavigationBarCellBinding;

import com.mymedia.recorder.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {

    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        // SparseIntArray.get returns 0 for a missing key, so the lookups below rely on this entry
        // being positive to take the binding branch.
        LAYOUT_IDS.put(R.layout.custom_navigation_bar_cell, 1);
    }

    @Override
    public final List a() {
        ArrayList<Object> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final e_2 b(View view) {
        // The index is read for custom_navigation_bar_cell, and the static block makes it 1. A
        // view with no tag throws a RuntimeException. A tag other than
        // "layout/custom_navigation_bar_cell_0" throws an IllegalArgumentException.
        int localizedLayoutId = LAYOUT_IDS.get(R.layout.custom_navigation_bar_cell);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/custom_navigation_bar_cell_0".equals(tag)) {
                        return new NavigationBarCellBinding(new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for custom_navigation_bar_cell is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final e_2 c(View[] views) {
        // An empty array yields null before any tag is read. Otherwise only the first view's tag
        // is checked, and the whole array goes to the binding.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(R.layout.custom_navigation_bar_cell);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/custom_navigation_bar_cell_0".equals(tag)) {
                        return new NavigationBarCellBinding(views);
                    }
                    throw new IllegalArgumentException("The tag for custom_navigation_bar_cell is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
}
