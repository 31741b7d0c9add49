/*
 * Declares the view fields that list screens share, plus two binding variables, the view model and
 * a refreshing flag. The views are the player sheet, two placeholder includes, two recycler lists
 * with a title, a floating button and the swipe-refresh layout. Subclasses implement the two
 * setters and decide what each variable drives. The toolbar is taken in the constructor but not
 * kept.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.elviza.play.ui.activity.ResultViewModel;

public abstract class ListLayoutBinding extends ViewDataBinding {

    public final BottomSheetPlayerBinding playerSheet;
    public final ShimmerPlaceholderBinding simplePlaceholder;
    public final PlaceholderListBinding listPlaceholder;
    public final RecyclerView firstList;
    public final ExtendedFloatingActionButton extendedFab;
    public final RecyclerView secondList;
    public final TextView secondListTitle;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * The view model; subclasses read getLoadingState and
     * getPlaybackController from it.
     */
    protected ResultViewModel viewModel;
    /**
     * Nullable; ListFragmentBinding treats a null value the same as false.
     */
    protected Boolean refreshing;

    protected ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BottomSheetPlayerBinding playerSheet
        , ShimmerPlaceholderBinding simplePlaceholder
        , PlaceholderListBinding listPlaceholder
        , RecyclerView firstList
        , ExtendedFloatingActionButton extendedFab
        , RecyclerView secondList
        , TextView secondListTitle
        , SwipeRefreshLayout swipeRefresh
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerSheet = playerSheet;
        this.simplePlaceholder = simplePlaceholder;
        this.listPlaceholder = listPlaceholder;
        this.firstList = firstList;
        this.extendedFab = extendedFab;
        this.secondList = secondList;
        this.secondListTitle = secondListTitle;
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * ListFragmentBinding stores the value and schedules a rebind. The getter returns the last
     * stored value, or null before any call.
     */
    public abstract void setViewModel(ResultViewModel ViewModel);
    public ResultViewModel getViewModel() {
        return viewModel;
    }
    public abstract void setRefreshing(Boolean Refreshing);

    /**
     * Only the typed setters set variables; this generic entry reports false for every id.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
