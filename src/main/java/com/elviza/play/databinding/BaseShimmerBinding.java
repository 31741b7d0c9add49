/*
 * Abstract binding for the shimmer placeholder layout that exposes its ShimmerFrameLayout as
 * shimmerLayout; it declares no variables, so setVariable returns false for every id, and
 * ShimmerBinding supplies the view.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseShimmerBinding extends ViewDataBinding {

    @NonNull
    public final com.facebook.shimmer.ShimmerFrameLayout shimmerLayout;

    protected BaseShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,@NonNull com.facebook.shimmer.ShimmerFrameLayout shimmerLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerLayout = shimmerLayout;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
