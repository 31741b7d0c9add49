/*
 * Supplies two pager pages: a PlaylistFragment at position 0 and, at position 1, a
 * LibraryTabFragment built with code 3, each titled in getPageTitle. Only the visible page is
 * resumed, as set by BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.elviza.play.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elviza.play.ui.activity2.LibraryTabFragment;
import com.elviza.play.ui.activity2.PlaylistFragment;

import org.jetbrains.annotations.NotNull;

public final class PlaylistPagerAdapter extends FragmentPagerAdapter {

    private int pageCount = 2;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch(position) {
            case 0: fragment = new PlaylistFragment();
                break;
            case 1: fragment = LibraryTabFragment.Companion.newInstance(3);
                break;
            // Any other position gets the same fragment as position 1.
            default: fragment = LibraryTabFragment.Companion.newInstance(3);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public final String getPageTitle(int position) {
        String pageTitle = null;

        switch(position) {
            case 0: pageTitle = "My Playlist";
                break;
            case 1: pageTitle = "Offline";
                break;
        }

        // Positions other than 0 and 1 get a null title.
        return pageTitle;
    }

    public PlaylistPagerAdapter(@NotNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
