/*
 * Binds the shimmer placeholder layout, made of a ShimmerFrameLayout root and four LinearLayout
 * skeleton rows. No variables are declared, so the dirty flags only record full invalidation
 * (0x1). executeBindings has nothing to apply beyond clearing them, and hasPendingBindings is true
 * only between an invalidateAll and the next pass.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ShimmerBinding extends com.elviza.play.databinding.BaseShimmerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray views = null;
    // views
    @NonNull
    private final android.widget.LinearLayout skeletonFirst;
    @NonNull
    private final android.widget.LinearLayout skeletonSecond;
    @NonNull
    private final android.widget.LinearLayout skeletonThird;
    @NonNull
    private final android.widget.LinearLayout skeletonFourth;

    public ShimmerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five slots: the shimmer root at 0 and the skeleton rows at 1 to 4.
        // views is null, so all five are located without an id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, views));
    }
    private ShimmerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[0]
            );
        this.skeletonFirst = (android.widget.LinearLayout) bindings[1];
        this.skeletonFirst.setTag(null);
        this.skeletonSecond = (android.widget.LinearLayout) bindings[2];
        this.skeletonSecond.setTag(null);
        this.skeletonThird = (android.widget.LinearLayout) bindings[3];
        this.skeletonThird.setTag(null);
        this.skeletonFourth = (android.widget.LinearLayout) bindings[4];
        this.skeletonFourth.setTag(null);
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings true until the next executeBindings clears
                // it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flags are reset, because the skeleton views carry no bound values.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

}
