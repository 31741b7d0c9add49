/*
 * Builds a tabbed library screen. onCreateView inflates fragment_nav_library into BaseTabsBinding,
 * puts a LibraryPagerAdapter on its ViewPager and adds four tabs by hand. It then joins pager and
 * tab strip with one listener in each direction. Tab labels come from string resources in the
 * order favorites, my_artists, downloaded, my_albums, and tab position N selects page N. The
 * binding field is reassigned on every view creation, and onDestroyView only clears viewCache.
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
import com.elviza.play.adapter.LibraryPagerAdapter;
import com.elviza.play.databinding.BaseTabsBinding;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts four library tabs over a ViewPager. The tab order must match the page order of
 * LibraryPagerAdapter.
 */
public final class NavigationLibraryFragment extends Fragment {
   /**
    * Set in onCreateView; the null checks that follow throw UninitializedPropertyAccessException
    * if it is unset.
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
      // The child fragment manager ties the page fragments to this fragment, so they follow its
      // lifecycle rather than the activity's.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
      viewPager.setAdapter(new LibraryPagerAdapter(fragmentManager));
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      TabLayout tabLayout = current.tabLayout;
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      // Tabs are created here rather than taken from the adapter, so adding a page to the adapter
      // also needs a tab here.
      TabLayout.Tab tab = tabLayout.newTab();
      tab.setText(this.getString(R.string.favorites));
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

      tab = tabLayout.newTab();
      tab.setText(this.getString(R.string.my_artists));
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

      tab = tabLayout.newTab();
      tab.setText(this.getString(R.string.downloaded));
      tabLayout.addTab(tab);
      // The fourth tab reuses the tabLayout reference read just before, without reading the
      // binding again.
      tab = tabLayout.newTab();
      tab.setText(this.getString(R.string.my_albums));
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
      // Swiping the pager updates the selected tab.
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
      // Selecting a tab moves the pager; together with the listener above, the two stay in step in
      // both directions.
      tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      // The returned root is the inflated layout, not attached to container because inflate was
      // called with false.
      View root = current.getRoot();
      return root;
   }

   @Override
   public void onDestroyView() {
      // viewCache is cleared after the framework has torn down the view.
      super.onDestroyView();
      this.clearViewCache();
   }
}
