package com.elviza.play.ui.activity2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elviza.play.R;
import com.elviza.play.adapter.PlaylistPagerAdapter;
import com.elviza.play.databinding.BaseTabsBinding;

import java.util.HashMap;

import kotlin.u.c.h;

/**
 * Two tabs, playlists and offline, laid out with the library fragment's layout. Their order must
 * match the pages of PlaylistPagerAdapter.
 */
public final class NavigationPlaylistFragment extends Fragment {
   private BaseTabsBinding binding;
   private HashMap viewCache;

   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      h.d(inflater, "inflater");
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_nav_library, container, false);
      h.b(inflated, "DataBindingUtil\n        …ibrary, container, false)");
      this.binding = (BaseTabsBinding)inflated;
      BaseTabsBinding current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      ViewPager viewPager = current.viewPager;
      h.b(viewPager, "mBinding.viewPager");
      FragmentManager fragmentManager = this.getChildFragmentManager();
      h.b(fragmentManager, "childFragmentManager");
      viewPager.setAdapter(new PlaylistPagerAdapter(fragmentManager));
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      TabLayout tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      TabLayout.Tab tab = tabLayout.x();
      tab.q(this.getString(R.string.playlists));
      tabLayout.d(tab);
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      tab = tabLayout.x();
      // This label is a literal rather than a string resource, so it is not localised.
      tab.q("Offline");
      tabLayout.d(tab);
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      ViewPager pager = current.viewPager;
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      TabLayout tabs = current.tabLayout;
      pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      pager = current.viewPager;
      tabLayout.c(new TabLayout.ViewPagerOnTabSelectedListener(pager));
      current = this.binding;
      if(current == null) {
         h.k("mBinding");
      }

      View root = current.w();
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
}
