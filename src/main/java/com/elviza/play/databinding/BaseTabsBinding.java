/*
 * Abstract binding for a tabbed layout that exposes its TabLayout and ViewPager so a caller can
 * wire them together; TabsBinding supplies both views from its mapped bindings array.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseTabsBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected BaseTabsBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,@NonNull com.google.android.material.tabs.TabLayout tabLayout
        ,@NonNull androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * No variables are declared, so setVariable returns false for any id.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
