/*
 * Shows search results in a one-column list split into headed sections. The list, its adapter, the
 * menu actions and the navigation callback are built in onCreateView. Once the activity exists,
 * the fragment gets SearchViewModel2 from the activity and observes its results for the view's
 * lifetime. Each update is regrouped by sortOrder, the list or the empty text is shown, and
 * refreshing on the host activity is switched off.
 */
package com.elviza.play.ui.activity2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.actions.MediaActions
import com.elviza.play.adapter.QueueAdapter
import com.elviza.play.databinding.SearchListBaseBinding
import com.elviza.play.model.MediaItem
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.navigation.Navigator
import com.elviza.play.ui.activity.BaseActivity
import com.elviza.play.ui.activity.MainActivity
import com.elviza.play.ui.activity.SearchViewModel2

class SearchFragment: Fragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }


    private lateinit var mViewModel: SearchViewModel2
    private lateinit var mBinding: SearchListBaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_search, container, false)

        val app = ElvizaApp.getInstance()
        val flowFilter = app.itemFilter
        // The host activity must be a BaseActivity, or this cast throws.
        val menuItems = MediaActions.buildAlbumMenu(activity as BaseActivity)
        val actions = CallbackRegistry(flowFilter, menuItems)
        // The list's own size does not depend on its items, so item changes need no re-layout of
        // the list itself.
        mBinding.searchList.setHasFixedSize(true)
        val lm = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        mBinding.searchList.layoutManager = lm
        val navigator = Navigator.instance.createTransitionCallback(activity as FragmentActivity)

        // The observer in onActivityCreated casts this adapter back, so it must be set here first.
        mBinding.searchList.adapter = QueueAdapter(actions, navigator)

        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = requireActivity()
        val createSearchFactory = ViewModelFactories.instance.createSearchFactory(activity)
        // Because the provider is scoped to the activity, every fragment of that activity asking
        // for SearchViewModel2 gets this same instance and sees the same results.
        mViewModel = ViewModelProvider(activity, createSearchFactory)
            .get(SearchViewModel2::class.java)

        mViewModel.results.observe(viewLifecycleOwner) { items ->
            val resFormatted = mutableListOf<MediaItem>()
            items?.let {
                // Sections come out as artists (0), tracks (2), albums (1), playlists (3), and
                // items with any other sortOrder are left out. For sortOrders [1, 0, 1] the list
                // is: Artists heading, the 0 item, Albums heading, both 1 items, five rows in all.
                // Heading rows carry an empty id, sortOrder 2 and a null extra.
                if (items.find { it.sortOrder == 0 } != null) {  // Artists
                    resFormatted.add(MediaItem("", getString(R.string.artists), "", "", false, false, 2, null, false, false))
                    resFormatted.addAll(items.filter { it.sortOrder == 0 })
                }
                if (items.find { it.sortOrder == 2 } != null) {  // Tracks
                    resFormatted.add(MediaItem("", getString(R.string.tracks), "", "", false, false, 2, null, false, false))
                    resFormatted.addAll(items.filter { it.sortOrder == 2 })
                }
                if (items.find { it.sortOrder == 1 } != null) {  // Albums
                    resFormatted.add(MediaItem("", "Albums", "", "", false, false, 2, null, false, false))
                    resFormatted.addAll(items.filter { it.sortOrder == 1 })
                }
                if (items.find { it.sortOrder == 3 } != null) {  // Playlists
                    resFormatted.add(MediaItem("", "Playlists", "", "", false, false, 2, null, false, false))
                    resFormatted.addAll(items.filter { it.sortOrder == 3 })
                }
            } ?: Unit
            // Visibility follows the raw results, so null and an empty list both show the empty
            // text.
            if (items != null && items.isNotEmpty()) {
                mBinding.searchList.visibility = View.VISIBLE
                mBinding.emptyText.visibility = View.GONE
            } else {
                mBinding.emptyText.visibility = View.VISIBLE
                mBinding.searchList.visibility = View.GONE
            }

            val adapter = mBinding.searchList.adapter as QueueAdapter
            // When the results are null, an empty list is submitted, which clears the rows.
            adapter.submitList(resFormatted)
            (this@SearchFragment.activity as MainActivity).setRefreshEnabled(false)
        }
    }
}
