/*
 * Shows a swipeable intro of three pages and closes when the start button is pressed. onCreate
 * builds every IntroFragment up front, each with a title, summary, icon and the shared gradient.
 * The pager's adapter then hands out those same instances by position.
 */
package com.elviza.play.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elviza.play.R;
import com.elviza.play.ui.activity2.IntroFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The intro shown on the first start: one IntroFragment page per feature. The start button
 * closes it, and MainActivity then opens the sign-in.
 */
public final class IntroActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_intro);
    // One background drawable is used for all pages.
    int gradient = R.drawable.background_gradiand_downtop;
    List<IntroFragment> pages = Arrays.asList(
        IntroFragment.Companion.newInstance(getString(R.string.intro_listen_title),
            getString(R.string.intro_listen_summary), R.drawable.singles_icon, gradient),
        IntroFragment.Companion.newInstance(getString(R.string.intro_library_title),
            getString(R.string.intro_library_summary), R.drawable.my_mix_icon, gradient),
        IntroFragment.Companion.newInstance(getString(R.string.intro_offline_title),
            getString(R.string.intro_offline_summary), R.drawable.albums_icon, gradient));
    ViewPager pager = findViewById(R.id.intro_pager);
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, while the others
    // stay at STARTED.
    pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public int getCount() {
        return pages.size();
      }

      @Override
      public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when it holds no fragment for that position
        // yet, so each prebuilt page is added once.
        return pages.get(position);
      }
    });
    // finish runs with no result set, so an activity waiting on a result from this one receives
    // RESULT_CANCELED.
    findViewById(R.id.intro_start).setOnClickListener(view -> finish());
  }
}
