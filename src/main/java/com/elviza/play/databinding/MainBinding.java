/*
 * Abstract binding for a screen with a toolbar, a fragment container, a refresh layout, a title
 * text view and a nested bottom-sheet player binding. It exposes a SearchViewModel2 variable that
 * subclasses store through setViewModel and that getViewModel returns.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elviza.play.ui.activity.SearchViewModel2;

public abstract class MainBinding extends ViewDataBinding {
    public final BottomSheetPlayerBinding actionButton;
    public final FragmentContainerView fragmentContainer;

    public final TextView titleView;
    public final SwipeRefreshLayout refreshLayout;
    public final Toolbar toolbar;

    protected SearchViewModel2 viewModel;

    /**
     * The text argument is stored as titleView, and the other stored views keep their parameter
     * names; bottomSheet and navView get no fields here.
     */
    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomSheetPlayerBinding actionButton, ConstraintLayout bottomSheet, FragmentContainerView fragmentContainer, BottomNavigationView navView, TextView text, SwipeRefreshLayout refreshLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.fragmentContainer = fragmentContainer;
        this.titleView = text;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(SearchViewModel2 ViewModel);
    public SearchViewModel2 getViewModel() {
        return viewModel;
    }

    /**
     * Always returns false, so the view model can only be supplied through setViewModel.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
