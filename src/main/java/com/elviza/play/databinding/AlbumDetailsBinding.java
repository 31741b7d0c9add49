/*
 * Declares the typed view references and the view-model slot for the album details screen, and
 * leaves the binding logic to a concrete subclass. The constructor receives every view of the
 * layout but keeps only the player sheet, cover image, two lists, refresh layout and two text
 * views as public fields. Callers supply a SearchViewModel through setViewModel and read it back
 * through getViewModel.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elviza.play.ui.activity.SearchViewModel;
import com.elviza.play.ui.widget.MyImageView;

public abstract class AlbumDetailsBinding extends ViewDataBinding {

    public final BottomSheetPlayerBinding bottomSheetPlayer;
    public final MyImageView coverImage;
    public final RecyclerView trackList;
    public final RecyclerView relatedList;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Written only by subclasses through setViewModel, so getViewModel returns null until that
     * call.
     */
    protected SearchViewModel mViewModel;

    protected AlbumDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Toolbar albumToolbar, BottomSheetPlayerBinding bottomSheetPlayer,
                                  CollapsingToolbarLayout collapsingToolbar, MyImageView coverImage,
                                  AppBarLayout detailsAppbar, RecyclerView featuringList,
                                  RecyclerView firstList, CardView imageView3, Button playLastReleaseButton,
                                  RecyclerView secondList, SwipeRefreshLayout swipeRefreshLayout2,
                                  TextView textView13, TextView textView15, TextView textView16,
                                  RecyclerView thirdList, View view4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheetPlayer = bottomSheetPlayer;
        this.coverImage = coverImage;
        // Only the first and second lists are kept; thirdList and featuringList are accepted but
        // not stored.
        this.trackList = firstList;
        this.relatedList = secondList;
        this.refreshLayout = swipeRefreshLayout2;
        this.titleText = textView13;
        this.subtitleText = textView15;
    }

    public abstract void setViewModel(SearchViewModel viewModel);

    public SearchViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Returns false for every variable id, so generic variable assignment never reaches the view
     * model, and setViewModel must be called directly.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
