/*
 * Declares the views of the share_activity_details layout and two variables, a favorite flag and a
 * DetailActivityViewModel, for concrete bindings to fill in. The constructor stores the view
 * references it receives as public final fields, and subclasses implement the two setters. Callers
 * reach the views directly through these fields after the layout is inflated.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ShareActivityDetailsBinding extends ViewDataBinding {

    /**
     * These fields are final and are set once from the constructor arguments, so they keep
     * pointing at the views from one inflation.
     */
    public final android.widget.Button playAllButton;
    public final androidx.recyclerview.widget.RecyclerView trackList;
    public final androidx.recyclerview.widget.RecyclerView artistList;
    public final androidx.recyclerview.widget.RecyclerView albumList;
    public final androidx.cardview.widget.CardView albumCard;
    public final com.elviza.play.ui.widget.MyImageView coverImage;
    public final androidx.recyclerview.widget.RecyclerView relatedList;
    public final com.google.android.material.switchmaterial.SwitchMaterial favoriteSwitch;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final androidx.recyclerview.widget.RecyclerView emptyList;
    // variables
    protected Boolean favorite;
    protected com.elviza.play.ui.activity.DetailActivityViewModel viewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observable slots a subclass uses.
     */
    protected ShareActivityDetailsBinding(Object bindingComponent, View root,
            int localFieldCount
        , android.widget.Button playAllButton
        , androidx.recyclerview.widget.RecyclerView trackList
        , androidx.recyclerview.widget.RecyclerView artistList
        , androidx.recyclerview.widget.RecyclerView albumList
        , androidx.cardview.widget.CardView albumCard
        , com.elviza.play.ui.widget.MyImageView coverImage
        , androidx.recyclerview.widget.RecyclerView relatedList
        , com.google.android.material.switchmaterial.SwitchMaterial favoriteSwitch
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView infoText
        , androidx.recyclerview.widget.RecyclerView emptyList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.playAllButton = playAllButton;
        this.trackList = trackList;
        this.artistList = artistList;
        this.albumList = albumList;
        this.albumCard = albumCard;
        this.coverImage = coverImage;
        this.relatedList = relatedList;
        this.favoriteSwitch = favoriteSwitch;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyList = emptyList;
    }

    /**
     * Each concrete binding decides how the model is stored and applied to the views.
     */
    public abstract void setViewModel(com.elviza.play.ui.activity.DetailActivityViewModel ViewModel);

    /**
     * The value is boxed, so implementations can be passed null.
     */
    public abstract void setIsFavorite(Boolean isFavorite);

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
};
