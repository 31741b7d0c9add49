/*
 * Shows one library tab whose kind comes from an integer argument, as a list or grid of media
 * items. onCreateView picks the menu callbacks, column count and adapter for that kind and starts
 * loading. onActivityCreated then observes the view model's tracks to fill the adapter and hide
 * the shimmer placeholder. Sticky EventBus events, received only between onStart and onStop,
 * become digit-prefixed search queries. The play buttons and item clicks send an id list to the
 * media session through startPlayback.
 */
package com.elviza.play.ui.activity2

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elviza.play.AppConstants
import com.elviza.play.EndlessScrollListener
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.actions.MediaActions
import com.elviza.play.actions.PendingCallback
import com.elviza.play.adapter.LibraryTrackAdapter
import com.elviza.play.adapter.ItemListAdapter
import com.elviza.play.adapter.QueueAdapter
import com.elviza.play.databinding.AbstractLibraryBinding
import com.elviza.play.datalayer.AppDatabase
import com.elviza.play.datalayer.PlaylistRepository
import com.elviza.play.datalayer.TrackRepository
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.extras.ResultCallback
import com.elviza.play.media.model.AccountModel
import com.elviza.play.media.model.UserModel
import com.elviza.play.model.MediaItem
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.navigation.Navigator
import com.elviza.play.ui.activity.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LibraryTabFragment : Fragment() {
    private lateinit var mBinding: AbstractLibraryBinding
    private lateinit var mViewModel: FragmentViewModel
    // Tab type: 0 artists, 3 offline playlists, 7 favorites, 910 albums, 926 offline tracks
    private var mType = 0

    class GridEndlessScrollListener(
        gridManager: GridLayoutManager,
        layoutManager: LinearLayoutManager
    ) : EndlessScrollListener(layoutManager) {
        override fun onLoadMore(page: Int) {
            // Nothing more is loaded on scroll.
        }

    }

    /**
     * Builds the "remove from offline" action for tracks. A null item does nothing. Otherwise the
     * item's extra must be a TrackDTO: its download is removed if the tracker reports one for its
     * url, and its database row is deleted in the background.
     */
    private fun getRemoveOfflineTrack(): ResultCallback<MediaItem?> {
        return object : ResultCallback<MediaItem?> {
            override fun onResult(item: MediaItem?) {
                if (item != null) {
                    val db = with(AppDatabase.Companion) { getDatabase(context!!) }
                    val trackDao = db.trackDao()
                    val trackRepository = TrackRepository(trackDao)

                    val app = ElvizaApp.getInstance()
                    val downloadTracker = app.downloadCoordinator.downloadTracker!!

                    val trackDTO = item.extra as TrackDTO

                    val downloadUri = Uri.parse(trackDTO.url)
                    if (downloadTracker.isDownloaded(downloadUri)) {
                        val uri = Uri.parse(trackDTO.url)
                        downloadTracker.removeDownload(uri)
                    }
                    // The new scope runs the delete on the IO dispatcher, off the main thread, and
                    // is not cancelled when the fragment goes away.
                    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                    scope.launch {
                        trackRepository.deleteTrack(item.extra as TrackDTO)
                    }
                }
            }
        }
    }

    /**
     * Builds the "remove from offline" action for playlists. It drops the item's mediaId from the
     * stored offline set, removes the item from the adapter at once, and deletes the playlist by
     * its PlaylistDTO id on an IO coroutine.
     */
    private fun getRemoveOfflinePlaylist(): ResultCallback<MediaItem?> {
        return object : ResultCallback<MediaItem?> {
            override fun onResult(item: MediaItem?) {
                if (item != null) {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(this@LibraryTabFragment.activity)
                    // Copy the stored set so the change is actually saved
                    val playlists = HashSet(prefs.getStringSet(AppConstants.INSTANCE.offlinePlaylistKey, HashSet())!!)

                    // Removing an id that is not in the set leaves it unchanged, but the set is
                    // still written back.
                    playlists.remove(item.mediaId)
                    val editor = prefs.edit()
                    editor.putStringSet(AppConstants.INSTANCE.offlinePlaylistKey, playlists)
                    editor.apply()

                    (mBinding.libraryList.adapter as ItemListAdapter<RecyclerView.ViewHolder>).removeItem(item)

                    val db = with(AppDatabase.Companion) { getDatabase(context!!) }
                    val playlistDao = db.playlistDao()
                    val playlistRepository = PlaylistRepository(playlistDao)
                    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                    scope.launch {
                        playlistRepository.deletePlaylist((item.extra as PlaylistDTO).id)
                    }
                }
            }
        }
    }

    /**
     * A null or empty list shows the empty text and hides the list. hasItems is true only for
     * types 7 and 926 when items exist. For example, 3 tracks in type 926 give true, while 3
     * tracks in type 910 give false.
     */
    private fun updateTracks(tracks: List<MediaItem>?) {
        if (tracks == null || tracks.isEmpty()) {
            mBinding.emptyText.visibility = View.VISIBLE
            mBinding.libraryList.visibility = View.GONE
        } else {
            mBinding.libraryList.visibility = View.VISIBLE
            mBinding.emptyText.visibility = View.GONE
        }
        mBinding.setHasItems((tracks != null && !tracks.isEmpty()) && (mType == 7 || mType == 926))
    }

    /**
     * Does nothing when no user is loaded. An empty mediaId makes startPlayback begin at the first
     * favorite.
     */
    private fun playFavorites(mediaId: String = "") {
        if (ElvizaApp.getInstance().userInfo != null) {
            startPlayback(ElvizaApp.getInstance().userInfo!!.favorites, mediaId)
        }
    }

    /**
     * Takes track ids from the adapter's current list in display order, so every item's extra must
     * be a TrackDTO.
     */
    private fun playAllTracks(mediaId: String = "") {
        val adapter = mBinding.libraryList.adapter as ItemListAdapter<RecyclerView.ViewHolder>
        val trackIds = adapter.currentList.map {
            val trackDTO = it.extra as TrackDTO
            trackDTO.id
        }
        startPlayback(ArrayList(trackIds), mediaId)
    }

    /**
     * Sends the whole id list with type 3 in the extras and starts at mediaId. When mediaId is
     * empty, playlist[0] is read, so the list must not be empty then.
     */
    private fun startPlayback(playlist: ArrayList<String>, mediaId: String) {
        val extras = Bundle()
        extras.putInt(MediaConstants.instance.typeKey, 3)
        extras.putStringArrayList(MediaConstants.instance.listTrackType, playlist)
        // Example: playlist [a, b, c] with mediaId "" starts at a, and with mediaId "b" it starts
        // at b.
        val startId = if (mediaId.isEmpty()) playlist[0] else mediaId
        mViewModel.mediaSessionConnection.transportControls.playFromMediaId(startId, extras)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bindingLocal: AbstractLibraryBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_library, container, false
        )
        mBinding = bindingLocal
        // The view model is scoped to this fragment, so it survives view recreation within it.
        val viewModelFactory = ViewModelFactories.instance.createAlbumFactory(requireContext())
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        mViewModel = viewModelProvider.get(FragmentViewModel::class.java)
        // requireArguments throws if the fragment was not created with arguments, as newInstance
        // does.
        val typeLocal = requireArguments().getInt(MediaConstants.instance.typeKey)
        mType = typeLocal

        // Types 3, 7, 910 and 926 get a registry of menu callbacks, and every other type,
        // including 0, gets null.
        val callbacks = when (typeLocal) {
            3 -> CallbackRegistry(
                ElvizaApp.getInstance().itemFilter,
                MediaActions.buildPlaylistMenu(activity as BaseActivity)
            )
            7 -> CallbackRegistry(
                ElvizaApp.getInstance().itemFilter,
                MediaActions.buildAlbumMenu(activity as BaseActivity, true)
            )
            910, 926 -> CallbackRegistry(
                ElvizaApp.getInstance().itemFilter,
                MediaActions.buildAlbumMenu(activity as BaseActivity)
            )
            else -> null
        }

        val view = mBinding.libraryList
        // Types 3 and 926 use a single-column list, and all others use the column count from
        // resources.
        val column =
            if (typeLocal == 3 || typeLocal == 926) 1 else view.resources.getInteger(
                R.integer.grid_column
            )
        val layoutManager = GridLayoutManager(activity, column, RecyclerView.VERTICAL, false)
        view.setLayoutManager(layoutManager)
        view.setHasFixedSize(false)
        view.addOnScrollListener(GridEndlessScrollListener(layoutManager, layoutManager))

        when (typeLocal) {
            3 -> {
                // callbacks is non-null here because type 3 built a registry above. The added
                // entry is keyed by the localized remove_from_offline string.
                callbacks!!.callbacks[getString(R.string.remove_from_offline)] =
                    PendingCallback(getRemoveOfflinePlaylist(), null)
                val callback =
                    Navigator.instance.createTransitionCallback(activity as FragmentActivity)
                view.setAdapter(QueueAdapter(callbacks, callback))
                val playlists = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getStringSet(AppConstants.INSTANCE.offlinePlaylistKey, null)
                // If any offline playlist ids are stored, playlists are loaded. Otherwise the "3"
                // search query is used.
                if (playlists != null && !playlists.isEmpty()) {
                    mViewModel.loadPlaylists(viewLifecycleOwner, view.context)
                } else {
                    mViewModel.search("3")
                }
            }
            926 -> {
                // Same as type 3, but the removal callback deletes downloaded tracks instead of
                // playlists.
                callbacks!!.callbacks[getString(R.string.remove_from_offline)] =
                    PendingCallback(getRemoveOfflineTrack(), null)
                val callback =
                    Navigator.instance.createTransitionCallback(activity as FragmentActivity)
                view.setAdapter(QueueAdapter(callbacks, callback))
                // Adapter will be updated when loading is done with mViewModel.tracks
                mViewModel.loadTracks(viewLifecycleOwner, view.context)
            }
            else -> {
                val callback =
                    Navigator.instance.createTransitionCallback(activity as FragmentActivity)
                // Only type 0 passes true to the adapter.
                val launchPlaylistTrack = mType == 0
                view.setAdapter(
                    LibraryTrackAdapter(
                        callback,
                        callbacks,
                        launchPlaylistTrack
                    ) { track ->
                        when (mType) {
                            // Favorites play as a list starting at the clicked track. For other
                            // types the click plays just that media id with no extras.
                            7 -> playFavorites(track.mediaId)
                            926 -> playAllTracks(track.mediaId)
                            else -> {
                                mViewModel.mediaSessionConnection.transportControls.playFromMediaId(
                                    track.mediaId,
                                    null
                                )
                            }
                        }
                    }
                )
            }
        }
        return mBinding.root
    }

    /**
     * Type 3 uses the list placeholder, and every other type uses the simple one. onResume and
     * onPause start and stop it.
     */
    private fun getShimmerLayout(): ShimmerFrameLayout {
        return if (mType == 3) {
            mBinding.listPlaceholder.shimmerLayout
        } else {
            mBinding.simplePlaceholder.shimmerLayout
        }
    }

    /**
     * Because the subscription is sticky, the last posted UserModel is delivered again on
     * registration in onStart. The query is a type digit followed by the ids joined with
     * hashString: favorites [a, b] give "2", then a, the separator and b.
     */
    @Subscribe(sticky = true)
    fun onUserChanged(userModel: UserModel) {
        if (mType == 7) {
            val search =
                "2" + userModel.favorites.joinToString(
                    MediaConstants.instance.hashString
                )
            mViewModel.search(search)
        } else if (mType == 0) {
            val query =
                "0" + userModel.artistIds.joinToString(
                    MediaConstants.instance.hashString
                )
            mViewModel.search(query)
        }
    }

    /**
     * Only type 910 reacts, building a "1"-prefixed query from the account's album ids.
     */
    @Subscribe(sticky = true)
    fun onAccountChanged(accountModel: AccountModel) {
        if (mType == 910) {
            val query =
                "1" + accountModel.albumIds.joinToString(
                    MediaConstants.instance.hashString
                )
            mViewModel.search(query)
        }
    }

    override fun onResume() {
        super.onResume()
        getShimmerLayout().startShimmer()
    }

    override fun onPause() {
        super.onPause()
        getShimmerLayout().stopShimmer()
    }

    /**
     * Unregistering here pairs with registering in onStart, so events arrive only while the
     * fragment is started.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Each non-null result updates visibility, stops and hides the shimmer, and submits the
        // list. An empty list still hides the shimmer and shows the empty text.
        mViewModel.tracks.observe(
            viewLifecycleOwner,
            Observer { tracks: List<MediaItem>? ->
                if (tracks == null) {
                    return@Observer
                }
                // Bought albums show the buy icon, which offers their download, as in the album store.
                if (mType == 910) tracks.forEach { it.isNew = true }
                updateTracks(tracks)
                getShimmerLayout().stopShimmer()
                getShimmerLayout().visibility = View.GONE
                (mBinding.libraryList.adapter as ItemListAdapter<RecyclerView.ViewHolder>).submitList(tracks)
            })

        (activity as BaseActivity).viewModel.mediaId.observe(viewLifecycleOwner, Observer<String> {
            (mBinding.libraryList.adapter as ItemListAdapter<RecyclerView.ViewHolder>)
                .updateSelection(it)
        })

        // Only type 3 sets the empty flag, and only type 910 sets the refreshing flag on the
        // binding.
        mBinding.setEmpty(mType == 3)
        mBinding.setRefreshing(mType == 910)

        // The view exists here because onActivityCreated runs after onCreateView. The play button
        // acts only for types 7 and 926 and does nothing for the other types.
        view!!.findViewById<View>(R.id.playFab)
            .setOnClickListener { view ->
                if (mType == 7) {
                    playFavorites()
                } else if (mType == 926) {
                    playAllTracks()
                }
            }
        // Opens the album store results with type 910, the same type this fragment uses for
        // albums.
        view!!.findViewById<View>(R.id.addFab)
            .setOnClickListener { view ->
                Navigator.instance.openResults(
                    activity as BaseActivity,
                    getString(R.string.album_store),
                    910,
                    false
                )
            }
    }

    companion object {

        /**
         * Stores the type under typeKey, which onCreateView reads back with requireArguments.
         */
        fun newInstance(type: Int): LibraryTabFragment {
            val fragment = LibraryTabFragment()

            val extra = Bundle()
            extra.putInt(MediaConstants.instance.typeKey, type)
            fragment.arguments = extra
            return fragment
        }
    }
}
