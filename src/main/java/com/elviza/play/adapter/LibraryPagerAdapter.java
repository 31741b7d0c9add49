/*
 * Supplies the fixed library pages for a view pager, giving each position a title and a
 * LibraryTabFragment built with a per-page code. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
 * the page on screen reaches the resumed state.
 */
package com.elviza.play.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elviza.play.ui.activity2.LibraryTabFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Four library tabs: favorites, artists, downloads and purchased albums.
 */
public final class LibraryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must agree with the cases in getPageTitle and getItem, where positions 0 to 3 are the only
     * ones with titles.
     */
    private int pageCount = 4;

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public final String getPageTitle(int position) {
        String pageTitle = null;

        switch(position) {
            case 0: pageTitle = "My Favorites";
                break;
            case 1: pageTitle = "My Artists";
                break;
            case 2: pageTitle = "Downloaded";
                break;
            case 3: pageTitle = "My Albums";
                break;
        }

        return pageTitle;
    }

    @Override
    public LibraryTabFragment getItem(int position) {
        LibraryTabFragment fragment = null;

        switch(position) {
            case 0: fragment = LibraryTabFragment.Companion.newInstance(7);
                break;
            case 1: fragment = LibraryTabFragment.Companion.newInstance(0);
                break;
            case 2: fragment = LibraryTabFragment.Companion.newInstance(926);
                break;
            case 3: fragment = LibraryTabFragment.Companion.newInstance(910);
                break;
            // Any position outside 0 to 3 gets the same code as position 1.
            default: fragment = LibraryTabFragment.Companion.newInstance(0);
        }

        return fragment;
    }

    public LibraryPagerAdapter(@NotNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
