/*
 * Concrete binding for custom_navigation_bar_cell. It resolves six views into a bindings array
 * through mapBindings and hands the typed ones to the parent constructor. The layout declares no
 * variables or observable fields, so rebinding does nothing beyond clearing a single dirty bit.
 */
package com.evnovio.recorder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evnovio.recorder.R;

public class CustomNavigationBarCellBindingImpl extends CustomNavigationBarCellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slots 0 and 1 are not
        // listed here, so they are found without an id. Slot 0 comes from root[0] and becomes
        // vCircle.
        sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.fl, 2);
            sViewsWithIds.put(R.id.iv, 3);
            sViewsWithIds.put(R.id.tv_count, 4);
            sViewsWithIds.put(R.id.title, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public CustomNavigationBarCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // 6 is the array size, one slot for each mapped view, indexed 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CustomNavigationBarCellBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The argument order follows the parent constructor, not slot order: title takes slot 5
        // and tvCount takes slot 4, as sViewsWithIds assigns.
        super(bindingComponent, root[0], 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[0]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.vCircle.setTag(null);
        setRootTag(root);
        // Sets the dirty bit so that the first rebind is scheduled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing is bound. requestRebind later runs
                // executeBindings, which only clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for every id, although no variable is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x1 before any
     * rebind runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
