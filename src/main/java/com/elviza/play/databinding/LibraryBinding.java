/*
 * Connects the library layout's root coordinator and its list to the RecyclerBinding base, which
 * receives the list through its constructor. There are no variables or observables, so a single
 * dirty bit only records whether a binding pass is pending. invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;

public class LibraryBinding extends RecyclerBinding {

    /**
     * There are no included layouts; the list is found by id through viewIdMap, and the root sits
     * in slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts layoutIncludes = null;
    private static final SparseIntArray viewIdMap;
    private final CoordinatorLayout coordinator;
    private long mDirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.library_list, 1);
    }

    public LibraryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, layoutIncludes, viewIdMap));
    }

    private LibraryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local observable fields, onFieldChange has nothing to route and returns false.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No views are bound from data, so a pass only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 keeps hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
