/*
 * Holds the playlist screen's included placeholder binding, empty-state text and list for a
 * concrete subclass. The add button is accepted by the constructor but not kept, and setVariable
 * returns false for every id.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public abstract class PlaylistBinding extends ViewDataBinding {

    public final ShimmerPlaceholderBinding placeholder;
    public final TextView emptyText;
    public final RecyclerView libraryList;

    protected PlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ShimmerPlaceholderBinding placeholder, TextView textView
            , RecyclerView libraryList, ExtendedFloatingActionButton playlistAddButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.placeholder = placeholder;
        this.emptyText = textView;
        this.libraryList = libraryList;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
