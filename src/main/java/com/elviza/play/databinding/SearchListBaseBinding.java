/*
 * Holds the two views of a search list layout, an empty-state text and a RecyclerView, for
 * subclasses that pick them out of the inflated view tree.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SearchListBaseBinding extends ViewDataBinding {

    public final android.widget.TextView emptyText;
    public final androidx.recyclerview.widget.RecyclerView searchList;

    protected SearchListBaseBinding(Object bindingComponent, View root,
            int localFieldCount
        , android.widget.TextView emptyText
        , androidx.recyclerview.widget.RecyclerView searchList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.searchList = searchList;
    }

    /**
     * The layout declares no variables, so every setVariable call reports false.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
};
