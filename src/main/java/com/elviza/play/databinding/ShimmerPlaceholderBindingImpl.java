/*
 * Builds the shimmer placeholder binding from a five-slot array: the root ShimmerFrameLayout goes
 * to the base class, and four LinearLayout rows are kept privately. Nothing is bound from data, so
 * the dirty flag only signals whether a pass is pending: invalidateAll sets it and executeBindings
 * clears it. PlaylistBindingImpl holds its included placeholder as this binding's base type and
 * calls invalidateAll and hasPendingBindings on it.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public class ShimmerPlaceholderBindingImpl extends ShimmerPlaceholderBinding {

    private static final ViewDataBinding.IncludedLayouts layoutIncludes = null;
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout placeholderRow1;
    private final LinearLayout placeholderRow2;
    private final LinearLayout placeholderRow3;
    private final LinearLayout placeholderRow4;
    private long mDirtyFlags = -1L;

    public ShimmerPlaceholderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // With no includes and no id map, the five slots are the root followed by the four rows.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, layoutIncludes, viewIdMap));
    }

    private ShimmerPlaceholderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ShimmerFrameLayout) bindings[0]
        );
        this.placeholderRow1 = (LinearLayout) bindings[1];
        // Clears each row's mapping tag once its reference is stored.
        this.placeholderRow1.setTag(null);
        this.placeholderRow2 = (LinearLayout) bindings[2];
        this.placeholderRow2.setTag(null);
        this.placeholderRow3 = (LinearLayout) bindings[3];
        this.placeholderRow3.setTag(null);
        this.placeholderRow4 = (LinearLayout) bindings[4];
        this.placeholderRow4.setTag(null);
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes data, so the pass only clears the flag.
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
        // There are no registered observables, so every reported change is declined.
        return false;
    }
}
