package com.elviza.play.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elviza.play.R
import com.elviza.play.ui.activity2.IntroFragment

/**
 * The intro shown on the first start: one IntroFragment page per feature. The start button
 * closes it, and MainActivity then opens the sign-in.
 */
class IntroActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        val gradient = R.drawable.background_gradiand_downtop
        val pages = listOf(
            IntroFragment.Companion.newInstance(getString(R.string.intro_listen_title),
                getString(R.string.intro_listen_summary), R.drawable.singles_icon, gradient),
            IntroFragment.Companion.newInstance(getString(R.string.intro_library_title),
                getString(R.string.intro_library_summary), R.drawable.my_mix_icon, gradient),
            IntroFragment.Companion.newInstance(getString(R.string.intro_offline_title),
                getString(R.string.intro_offline_summary), R.drawable.albums_icon, gradient))
        findViewById<ViewPager>(R.id.intro_pager).adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        findViewById<View>(R.id.intro_start).setOnClickListener { finish() }
    }
}
