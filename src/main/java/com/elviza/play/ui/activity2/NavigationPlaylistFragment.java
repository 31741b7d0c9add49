/*
 * Builds a two-tab playlist screen on the same fragment_nav_library layout and BaseTabsBinding as
 * NavigationLibraryFragment, but with a PlaylistPagerAdapter. onCreateView sets the adapter and
 * adds one tab labelled from R.string.playlists and one labelled "Offline". It then links pager
 * and tabs with a listener each way, so swipes and taps stay in step. The tab order must match the
 * adapter's page order, since position N of one selects position N of the other.
 */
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

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPlaylistFragment extends Fragment {
   /**
    * Assigned in onCreateView; the null checks that follow throw
    * UninitializedPropertyAccessException if it is unset.
    */
   private BaseTabsBinding binding;
   private HashMap viewCache;

   /**
    * Does nothing when the cache was never created.
    */
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_nav_library, container, false);
      Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil\n        …ibrary, container, false)");
      this.binding = (BaseTabsBinding)inflated;
      BaseTabsBinding current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      ViewPager viewPager = current.viewPager;
      Intrinsics.checkExpressionValueIsNotNull(viewPager, "mBinding.viewPager");
      // The child fragment manager keeps the pager's page fragments nested under this fragment.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
      viewPager.setAdapter(new PlaylistPagerAdapter(fragmentManager));
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      TabLayout tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      TabLayout.Tab tab = tabLayout.newTab();
      tab.setText(this.getString(R.string.playlists));
      tabLayout.addTab(tab);
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      // The second label is a fixed literal, while the first is read from string resources.
      tab = tabLayout.newTab();
      tab.setText("Offline");
      tabLayout.addTab(tab);
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      ViewPager pager = current.viewPager;
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      TabLayout tabs = current.tabLayout;
      // Pager swipes update the selected tab.
      pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      pager = current.viewPager;
      // Tab selection moves the pager to the matching page.
      tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      // The root was inflated without attaching to container; the fragment manager attaches it.
      View root = current.getRoot();
      return root;
   }

   @Override
   public void onDestroyView() {
      // viewCache is cleared after the view is torn down.
      super.onDestroyView();
      this.clearViewCache();
   }
}
