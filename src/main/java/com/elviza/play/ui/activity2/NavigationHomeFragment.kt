/*
 * Builds a home screen of horizontal rows and fills them from a view model. onCreateView inflates
 * the binding, creates LibraryViewModel and gives each list its layout manager and adapter.
 * onActivityCreated then observes the view model's live lists and submits shuffled slices to those
 * adapters, so it relies on the adapters set up earlier. The activity's current media id drives
 * selection in the recent and singles rows, a delayed handler post reveals the content container,
 * and the chart row gets a fixed list built here.
 */
package com.elviza.play.ui.activity2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elviza.play.AppConstants
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.actions.MediaActions
import com.elviza.play.adapter.ArtistAdapter
import com.elviza.play.adapter.ChartAdapter
import com.elviza.play.adapter.LibraryTrackAdapter
import com.elviza.play.chart.Chart
import com.elviza.play.databinding.BaseHomeBinding
import com.elviza.play.dto.AlbumDTO
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.navigation.Navigator
import com.elviza.play.ListUtilsKt.shuffledAndSubList
import com.elviza.play.ui.activity.BaseActivity

/**
 * Home screen built from several horizontal rows (recent, singles, albums, artists, playlists,
 * charts). The shimmer placeholder stays up until the singles data arrives.
 */
class NavigationHomeFragment : Fragment() {
    /**
     * Assigned in onCreateView; the lifecycle callbacks below read it and all run after that
     * point.
     */
    private lateinit var mBinding: BaseHomeBinding
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance and its live
     * data outlive a recreated view.
     */
    private lateinit var mViewModel: LibraryViewModel
    // Posts the delayed placeholder swaps, so that onDestroyView can drop those still pending.
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_nav_home, container, false)

        mViewModel =
            ViewModelProvider(this, ViewModelFactories.instance.createLibraryFactory(requireContext())).get(
                LibraryViewModel::class.java
            )

        // The album-menu registry is shared by the recent, singles and albums rows; the playlist
        // row builds its own with the playlist menu.
        val itemFilter = ElvizaApp.getInstance().itemFilter
        val albumMenu = MediaActions.buildAlbumMenu(activity as BaseActivity)
        val registry = CallbackRegistry(itemFilter, albumMenu)

        // One pool is shared by the recent, singles and albums rows, which all use
        // LibraryTrackAdapter, so item views scrolled off one row can be reused by another. The
        // artist, playlist and chart rows keep their own pools.
        val recycledViewPool = RecyclerView.RecycledViewPool()

        with(mBinding.lastListenedList) {
            // Asks for six items to be prefetched when this nested horizontal list comes into
            // view; most rows below use the same count.
            layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply { initialPrefetchItemCount = 6 }
            setHasFixedSize(false)
            setRecycledViewPool(recycledViewPool)
            // Tapping an item plays it by its media id through the media session's transport
            // controls, with no extras.
            adapter = LibraryTrackAdapter(
                Navigator.instance.createTransitionCallback(activity as FragmentActivity),
                registry
            ) { mediaItem -> mViewModel.mediaSessionConnection.transportControls.playFromMediaId(mediaItem.mediaId, null) }
        }

        with(mBinding.discoverSingleList) {
            // The span count comes from R.integer.grid_rows, and with horizontal orientation items
            // fill columns of that height. For example, with 2 rows the 10 singles submitted later
            // form 5 columns.
            layoutManager = GridLayoutManager(
                activity,
                resources.getInteger(R.integer.grid_rows),
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply { initialPrefetchItemCount = 6 }
            setRecycledViewPool(recycledViewPool)
            adapter = LibraryTrackAdapter(
                Navigator.instance.createTransitionCallback(activity as FragmentActivity),
                registry
            ) { mediaItem -> mViewModel.mediaSessionConnection.transportControls.playFromMediaId(mediaItem.mediaId, null) }
        }

        with(mBinding.discoverAlbumsList) {
            layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply { initialPrefetchItemCount = 6 }
            setRecycledViewPool(recycledViewPool)
            // Passes false and NoOpTrackHandler, whose invoke does nothing, so a tap in this row
            // starts no playback from here.
            adapter = LibraryTrackAdapter(
                Navigator.instance.createTransitionCallback(activity as FragmentActivity),
                registry,
                false,
                NoOpTrackHandler
            )
        }

        with(mBinding.discoverArtistsList) {
            layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply { initialPrefetchItemCount = 6 }
            adapter = ArtistAdapter(Navigator.instance.createTransitionCallback(activity as FragmentActivity))
        }

        with(mBinding.discoverPlaylistList) {
            layoutManager = GridLayoutManager(
                activity,
                resources.getInteger(R.integer.grid_rows),
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply { initialPrefetchItemCount = 6 }
            val transitionCallback = Navigator.instance.createTransitionCallback(activity as FragmentActivity)
            // Same filter as the shared registry, but paired with the playlist menu instead of the
            // album menu.
            val playlistCallbackRegistry = CallbackRegistry(
                ElvizaApp.getInstance().itemFilter,
                MediaActions.buildPlaylistMenu(activity as BaseActivity)
            )
            // Passes true and NoOpTrackSelector, which also ignores every item it receives.
            adapter = LibraryTrackAdapter(
                transitionCallback,
                playlistCallbackRegistry,
                true,
                NoOpTrackSelector
            )
        }

        with(mBinding.chartList) {
            layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // A tapped chart opens with its label and id, always passing true.
            adapter = ChartAdapter { data ->
                Navigator.instance.openChart(
                    activity as BaseActivity,
                    data.label,
                    data.id,
                    true
                )
            }
        }

        // The four "more" buttons differ only in the title string and the integer passed to
        // openResults.
        mBinding.moreSingleButton.setOnClickListener {
            Navigator.instance.openResults(
                activity as BaseActivity,
                getString(R.string.last_singles),
                2, false
            )
        }

        mBinding.moreAlbumButton.setOnClickListener {
            Navigator.instance.openResults(
                activity as BaseActivity,
                getString(R.string.last_albums),
                1, false
            )
        }

        mBinding.moreArtistButton.setOnClickListener {
            Navigator.instance.openResults(
                activity as BaseActivity,
                getString(R.string.discover_artists),
                0, false
            )
        }

        mBinding.morePlaylistButton.setOnClickListener {
            Navigator.instance.openResults(
                activity as BaseActivity,
                getString(R.string.discover_playlists),
                3, false
            )
        }

        return mBinding.root
    }

    /**
     * Pairs with onResume so the shimmer animates only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        mBinding.placeholderBinding.shimmerLayout.stopShimmer()
    }

    override fun onResume() {
        super.onResume()
        mBinding.placeholderBinding.shimmerLayout.startShimmer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A swap still pending would touch the destroyed view; the next view posts its own.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Observers use viewLifecycleOwner, so they are removed with the view and re-added for a new
     * one. They must run after onCreateView because they cast the adapters set there.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).viewModel.mediaId.observe(viewLifecycleOwner, {
            (mBinding.discoverSingleList.adapter as LibraryTrackAdapter).updateSelection(it)
            (mBinding.lastListenedList.adapter as LibraryTrackAdapter).updateSelection(it)
        })
        // Mutates each emitted item in place before submitting. An item gets isDownloaded true
        // only when its mediaId equals the playback controller's trackId, and every item gets
        // sortOrder 2.
        mViewModel.recentLive.observe(viewLifecycleOwner, {
            it.forEach { item ->
                item.isDownloaded = item.mediaId == (activity as BaseActivity).viewModel.playbackController.trackId
                item.sortOrder = 2
            }
            (mBinding.lastListenedList.adapter as LibraryTrackAdapter).submitList(
                shuffledAndSubList(
                    it,
                    0,
                    8,
                    false
                )
            )
            // The recent group becomes visible only after the first emission, even if that list is
            // empty.
            mBinding.lastListenedGroup.visibility = View.VISIBLE
        })
        // Marks the item matching the current trackId the same way, then submits a slice of up to
        // 10 items, passing true instead of false.
        mViewModel.singlesLive.observe(viewLifecycleOwner, {
            it.forEach { item ->
                item.isDownloaded = item.mediaId == (activity as BaseActivity).viewModel.playbackController.trackId
            }
            (mBinding.discoverSingleList.adapter as LibraryTrackAdapter).submitList(
                shuffledAndSubList(it, 0, 10, true)
            )

            // Swap the shimmer placeholder for the loaded content after a delay
            handler.postDelayed({
                // This runs once per singles emission, delayed by syncIntervalMs. Repeated
                // emissions post repeated swaps, which does no harm because each one sets the same
                // final state.
                mBinding.containerData.visibility = View.VISIBLE
                // The delay is AppConstants.INSTANCE.syncIntervalMs, counted from each singles
                // emission rather than from view creation.
                mBinding.placeholderBinding.shimmerLayout.stopShimmer()
                mBinding.placeholderBinding.shimmerLayout.visibility = View.GONE
            }, AppConstants.INSTANCE.syncIntervalMs)
        })

        // Every album's extra must be an AlbumDTO or the cast throws. isNew is true exactly when
        // priceId is non-empty, so an album with priceId "" gets false.
        mViewModel.albumsLive.observe(viewLifecycleOwner, {
            it.forEach { media -> media.isNew = (media.extra as AlbumDTO).priceId.isNotEmpty() }
            (mBinding.discoverAlbumsList.adapter as LibraryTrackAdapter).submitList(
                shuffledAndSubList(it, 0, 8, true)
            )
        })
        // Artists take a shuffled slice of up to 8, with true like the albums.
        mViewModel.artistsLive.observe(viewLifecycleOwner, {
            (mBinding.discoverArtistsList.adapter as ArtistAdapter).submitList(
                shuffledAndSubList(it, 0, 8, true)
            )
        })

        // Playlists pass false like the recent row, with the same limit of 8.
        mViewModel.playlistsLive.observe(viewLifecycleOwner, {
            (mBinding.discoverPlaylistList.adapter as LibraryTrackAdapter).submitList(
                shuffledAndSubList(it, 0, 8, false)
            )
        })


        (mBinding.chartList.adapter as ChartAdapter).submitList(buildChartItems().toList())
    }

    /**
     * Returns a new list of four charts in fixed order: week, yesterday, month, then the literal
     * "MY MIX". Each has a title, a resolved color and a numeric id that the chart adapter's click
     * hands to openChart.
     */
    fun buildChartItems(): ArrayList<Chart> {
        val array = ArrayList<Chart>()
        array.add(
            Chart(
                getString(R.string.top_of_week),
                resources.getColor(android.R.color.holo_blue_dark),
                922
            )
        )
        array.add(
            Chart(
                getString(R.string.top_of_yesterday),
                resources.getColor(android.R.color.holo_green_dark),
                921
            )
        )
        array.add(
            Chart(
                getString(R.string.top_of_month),
                resources.getColor(R.color.colorPrimaryDark),
                923
            )
        )
        array.add(
            Chart(
                "MY MIX",
                resources.getColor(android.R.color.holo_orange_dark),
                927
            )
        )
        return array
    }
}
