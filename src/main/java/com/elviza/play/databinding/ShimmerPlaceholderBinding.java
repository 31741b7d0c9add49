/*
 * Keeps the root ShimmerFrameLayout of the shimmer placeholder as a public field for a concrete
 * binding; setVariable returns false for every id, so the binding accepts no variables.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerPlaceholderBinding extends ViewDataBinding {

    public final ShimmerFrameLayout shimmerLayout;

    protected ShimmerPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ShimmerFrameLayout shimmerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerLayout = shimmerLayout;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
