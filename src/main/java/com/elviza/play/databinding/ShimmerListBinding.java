/*
 * Binds a shimmer placeholder list whose root ShimmerFrameLayout goes to PlaceholderListBinding
 * and whose inner LinearLayout is kept privately. No data flows into the views. The only state is
 * a single dirty bit, set by invalidateAll, cleared by executeBindings and reported by
 * hasPendingBindings.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public class ShimmerListBinding extends PlaceholderListBinding {

    private static final ViewDataBinding.IncludedLayouts layoutIncludes;
    private static final SparseIntArray viewIdMap;
    private final LinearLayout contentLayout;
    private long mDirtyFlags = -1L;

    public ShimmerListBinding(DataBindingComponent bindingComponent, View root) {
        // Both lookup tables are null, so there are no includes and no id lookups; the two slots
        // hold the root and the inner layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, layoutIncludes, viewIdMap));
    }

    private ShimmerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ShimmerFrameLayout) bindings[0]
        );
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // shimmerLayout is the inherited field that the base constructor filled from slot 0.
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // These finals are assigned in a static block placed after the constructors, but class
        // initialization finishes before any instance is built, so the constructors always see
        // them as null.
        layoutIncludes = null;
        viewIdMap = null;
    }
}
