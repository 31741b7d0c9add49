/*
 * Abstract data-binding base for the home screen layout. It holds public references to the
 * layout's lists, "more" buttons, scroll container and placeholder, so callers reach these views
 * without lookups. A concrete subclass such as HomeFragmentBinding finds the views with
 * mapBindings and passes them to the constructor, which stores each one once in a final field. The
 * layout declares no variables, so these references are the only state kept here.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseHomeBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView chartList;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerData;
    /**
     * Nested binding for the included loading placeholder. HomeFragmentBinding registers it as a
     * contained binding, so invalidation and pending-binding checks also reach it.
     */
    @NonNull
    public final com.elviza.play.databinding.BaseShimmerBinding placeholderBinding;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView discoverAlbumsList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView discoverArtistsList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView discoverPlaylistList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView discoverSingleList;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * A ConstraintLayout Group, so setting its visibility shows or hides every view it references
     * at once.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group lastListenedGroup;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView lastListenedList;
    @NonNull
    public final android.widget.Button moreAlbumButton;
    @NonNull
    public final android.widget.Button moreArtistButton;
    @NonNull
    public final android.widget.Button morePlaylistButton;
    @NonNull
    public final android.widget.Button moreSingleButton;

    /**
     * Forwards the binding component, root view and count of observed local fields to
     * ViewDataBinding, then stores the views that have fields. The argument order must match the
     * positions a subclass casts from its bindings array, or a view would be cast to the wrong
     * type.
     */
    protected BaseHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,@NonNull androidx.recyclerview.widget.RecyclerView chartList
        ,@NonNull androidx.constraintlayout.widget.ConstraintLayout containerData
        ,@NonNull com.elviza.play.databinding.BaseShimmerBinding placeholderBinding
        ,@NonNull androidx.recyclerview.widget.RecyclerView discoverAlbumsList
        ,@NonNull androidx.recyclerview.widget.RecyclerView discoverArtistsList
        ,@NonNull androidx.recyclerview.widget.RecyclerView discoverPlaylistList
        ,@NonNull androidx.recyclerview.widget.RecyclerView discoverSingleList
        ,@NonNull androidx.core.widget.NestedScrollView scrollView
        ,@NonNull androidx.constraintlayout.widget.Group lastListenedGroup
        ,@NonNull androidx.recyclerview.widget.RecyclerView lastListenedList
        ,@NonNull android.widget.Button moreAlbumButton
        ,@NonNull android.widget.Button moreArtistButton
        ,@NonNull android.widget.Button morePlaylistButton
        ,@NonNull android.widget.Button moreSingleButton
        ,@NonNull android.widget.TextView textView
        ,@NonNull android.widget.TextView textView0
        ,@NonNull android.widget.TextView textView1
        ,@NonNull android.widget.TextView textView2
        ,@NonNull android.widget.TextView textView3
        ,@NonNull android.widget.TextView textView30
        ,@NonNull android.widget.TextView textView4
        ,@NonNull android.widget.TextView textView5
        ,@NonNull android.widget.TextView textView6
        ,@NonNull android.widget.TextView textView7
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chartList = chartList;
        this.containerData = containerData;
        this.placeholderBinding = placeholderBinding;
        this.discoverAlbumsList = discoverAlbumsList;
        this.discoverArtistsList = discoverArtistsList;
        this.discoverPlaylistList = discoverPlaylistList;
        this.discoverSingleList = discoverSingleList;
        this.scrollView = scrollView;
        this.lastListenedGroup = lastListenedGroup;
        this.lastListenedList = lastListenedList;
        this.moreAlbumButton = moreAlbumButton;
        this.moreArtistButton = moreArtistButton;
        this.morePlaylistButton = morePlaylistButton;
        this.moreSingleButton = moreSingleButton;
    }

    /**
     * The layout declares no binding variables, so every id is reported as unhandled by returning
     * false.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
