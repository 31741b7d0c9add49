/*
 * Declares the playlist details screen's typed view references and two variables, a loading flag
 * and a DetailActivityViewModel, for a concrete subclass to bind. The constructor keeps the player
 * sheet, add button, cover image, included placeholder binding and two text views. It accepts the
 * toolbar, collapsing toolbar and app bar without storing them. Both variables are set through
 * abstract setters, and only the view model has a getter here.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.elviza.play.ui.activity.DetailActivityViewModel;
import com.elviza.play.ui.widget.MyImageView;

public abstract class PlaylistDetailsBinding extends ViewDataBinding {

    public final BottomSheetPlayerBinding bottomSheetPlayer;
    public final ExtendedFloatingActionButton addButton;
    public final MyImageView coverImage;
    public final ShareActivityDetailsBinding placeholderBinding;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * A nullable Boolean set through setLoading; this class gives it no getter.
     */
    protected Boolean loading;
    protected DetailActivityViewModel viewModel;

    protected PlaylistDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Toolbar playlistToolbar, BottomSheetPlayerBinding bottomSheetPlayer
            , ExtendedFloatingActionButton addButton, CollapsingToolbarLayout collapsingToolbar
            , MyImageView coverImage, AppBarLayout detailsAppbar
            , ShareActivityDetailsBinding placeholder, TextView textView13
            , TextView textView15
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetPlayer = bottomSheetPlayer;
        this.addButton = addButton;
        this.coverImage = coverImage;
        this.placeholderBinding = placeholder;
        this.titleText = textView13;
        this.subtitleText = textView15;
    }

    public abstract void setLoading(Boolean loading);

    public abstract void setViewModel(DetailActivityViewModel viewModel);

    public DetailActivityViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Returns false for every id, so both variables must be set through their typed setters.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
