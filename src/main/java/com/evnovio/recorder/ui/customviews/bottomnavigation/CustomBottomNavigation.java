/*
 * A horizontal bar of equally wide cells, built by adding NavigationItem values one at a time. The
 * items and cells lists stay index-aligned, so showSelection can restyle cell i from item i.
 * Selection is kept as an item's position value, not as a list index.
 */
package com.evnovio.recorder.ui.customviews.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mymedia.recorder.R;

import java.util.ArrayList;
import java.util.List;

import bottomnav.NavigationItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The main screen's bottom bar: one cell (custom_navigation_bar_cell) per item. A tap selects the
 * cell and hands its item to the click listener; selectTab from code only marks the cell.
 */
public class CustomBottomNavigation extends LinearLayout {
    private final List<NavigationItem> items = new ArrayList<>();
    private final List<View> cells = new ArrayList<>();
    private Function1<? super NavigationItem, Unit> onClickMenuListener;
    /**
     * -1 until a tab is chosen, so no cell shows as selected; a position that matches no item
     * likewise leaves every cell unselected.
     */
    private int selectedTab = -1;

    public CustomBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(NavigationItem item) {
        // Inflated with attachToRoot false so that addView below can give it the weighted layout
        // params.
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.custom_navigation_bar_cell, this, false);
        ((ImageView) cell.findViewById(R.id.iv)).setImageResource(item.icon);
        ((TextView) cell.findViewById(R.id.title)).setText(item.title);
        // The selection is restyled before the listener runs; with no listener set, the tap still
        // selects.
        cell.setOnClickListener(v -> {
            selectTab(item.position, true);
            if (onClickMenuListener != null) {
                onClickMenuListener.invoke(item);
            }
        });
        // Width 0 with weight 1 shares the bar evenly: three cells take a third each.
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        items.add(item);
        cells.add(cell);
        // Restyling after each add lets a tab selected before its item existed show once the item
        // arrives.
        showSelection();
    }

    public void setOnClickMenuListener(Function1<? super NavigationItem, Unit> listener) {
        this.onClickMenuListener = listener;
    }

    /** Marks the item with this position as selected, without calling the click listener. */
    public void selectTab(int position, boolean animate) {
        this.selectedTab = position;
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < items.size(); i++) {
            // Items that share a position would all show as selected together.
            boolean selected = items.get(i).position == selectedTab;
            View cell = cells.get(i);
            cell.setSelected(selected);
            cell.findViewById(R.id.fl).setActivated(selected);
            // With items at positions 0, 1 and 2 and selectedTab 1, only cell 1's title has alpha
            // 1; the others fade to 0.6.
            cell.findViewById(R.id.title).setAlpha(selected ? 1f : 0.6f);
        }
    }
}
