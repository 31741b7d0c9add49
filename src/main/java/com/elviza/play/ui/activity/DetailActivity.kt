/*
 * Shows the detail screen for one media item (an artist, album, track or playlist) passed in the
 * launching intent. The item's type is read from sortOrder. onCreate binds the layout and gives
 * the item to the view model, then setupLists picks adapters and observers for that type. The
 * singles and albums LiveData fill the two lists, and each first result clears a flag so
 * pull-to-refresh turns off once both sections have arrived. The options menu and its favorite
 * icon follow isFavorited, and onStart and onStop bracket an app-indexing view action for items
 * whose extra is a typed DTO.
 */
package com.elviza.play.ui.activity

import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.Indexable
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.builders.Actions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elviza.play.AppConstants
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.ViewIds
import com.elviza.play.actions.AccessRole
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.actions.MediaActions
import com.elviza.play.actions.PendingCallback
import com.elviza.play.adapter.AlbumArtistAdapter
import com.elviza.play.adapter.ItemListAdapter
import com.elviza.play.adapter.LibraryTrackAdapter
import com.elviza.play.adapter.SquareAdapter
import com.elviza.play.adapter.TrackAlbumAdapter
import com.elviza.play.databinding.AlbumDetailsBinding
import com.elviza.play.datalayer.AppDatabase
import com.elviza.play.datalayer.TrackRepository
import com.elviza.play.dto.AlbumDTO
import com.elviza.play.dto.ArtistDTO
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.dto.SearchItemDTO
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.extras.ResultCallback
import com.elviza.play.media.mapping.AppIndexingKt.albumAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.albumDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.artistAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.artistDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.playlistAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.playlistDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.trackAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.trackDeepLink
import com.elviza.play.model.MediaItem
import com.elviza.play.model.ViewModelFactories
import com.elviza.play.navigation.Navigator
import com.elviza.play.playlist.PlaylistRepository
import com.elviza.play.ui.widget.MediaSeekBar
import com.elviza.play.ui.widget.MyImageView
import java.util.Calendar
import java.util.Date

/**
 * Every member below reads mBinding, so each one relies on onCreate having got past its null-item
 * check.
 */
class DetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate only after the intent item is found to be non-null.
     */
    private lateinit var mBinding: AlbumDetailsBinding

    override fun bottomSheet(): View = mBinding.bottomSheetPlayer.rootLayout

    /**
     * Unwraps the binding's view model, which is non-null only after onCreate has assigned it.
     */
    override val viewModel: SearchViewModel
        get() = mBinding.viewModel!!

    /**
     * Kept from onCreateOptionsMenu so the mediaLiveData observer can change the favorite icon
     * later; it is null until the menu is created, hence the ?. calls on it.
     */
    private var menu: Menu? = null

    /**
     * Holds the newest release date seen so far across both sections, with its item; updateHeader
     * replaces it only with a strictly later date.
     */
    private var latestItem: Pair<Date, MediaItem>? = null

    /**
     * One flag per section: index 0 for singles (relatedList), index 1 for albums (trackList). True
     * means the section is still waiting for its first result.
     */
    private val sectionLoaded = booleanArrayOf(true, true)

    /**
     * Saves the edited playlist after a track is removed in removeFromPlaylistListener.
     */
    private val repository =  PlaylistRepository()

    /** The offline tracks in the Room database, for saveTrackCoroutine and removeTrackCoroutine. */
    fun getTrackRepository() = TrackRepository((AppDatabase.Companion as AppDatabase.Companion).getDatabase(this).trackDao())

    /**
     * Sends the media type under typeKey, and for playlists the playlist's track ids, then asks
     * the session to play the first row of relatedList; an empty list starts nothing.
     */
    fun onClickPlayFAB(view: View) {
        val extras = Bundle()
        extras.putInt(MediaConstants.instance.typeKey, mBinding.viewModel!!.media.sortOrder)
        if (mBinding.viewModel!!.media.sortOrder == 3) {
            val playlist = mBinding.viewModel!!.media.extra
            if (playlist is PlaylistDTO) {
                extras.putStringArrayList(MediaConstants.instance.listTrackType, playlist.trackIds)
            }
        }

        val count = mBinding.relatedList.adapter!!.itemCount
        if (count > 0) {
            val firstItem = (mBinding.relatedList.adapter as ItemListAdapter<*>).getItemAt(0)
            mBinding.viewModel!!.mediaSessionConnection.transportControls.playFromMediaId(firstItem.mediaId, extras)
        }
    }


    /**
     * Orders tracks by ascending trackNumber. compareValues puts null before any number, so
     * numbers null, 2, 1 sort as null, 1, 2. Every item's extra must be a TrackDTO or the cast
     * throws.
     */
    class TrackNumberComparator : Comparator<MediaItem> {

        override fun compare(a: MediaItem, b: MediaItem): Int {
            val left: Int? = (a.extra as TrackDTO).trackNumber
            val right: Int? = (b.extra as TrackDTO).trackNumber
            return compareValues(left, right)
        }

    }

    /**
     * Every item's extra must be a TrackDTO or an AlbumDTO, since anything else fails the AlbumDTO
     * cast. A later release always sorts ahead of an earlier one.
     */
    class ReleaseDateComparator : Comparator<MediaItem> {

        /**
         * Sorts newest first: the first argument's date is read from b and the second from a, so
         * the usual order is reversed.
         */
        override fun compare(a: MediaItem, b: MediaItem): Int {
            val left: Date = if (b.extra is TrackDTO) {
                (b.extra as TrackDTO).releasedDate
            } else {
                (b.extra as AlbumDTO).releasedDate
            }
            val right: Date = if (a.extra is TrackDTO) {
                (a.extra as TrackDTO).releasedDate
            } else {
                (a.extra as AlbumDTO).releasedDate
            }
            return left.compareTo(right)
        }

    }

    /**
     * Registered only for playlists and limited to AccessRole.Owner. It edits the view model's own
     * PlaylistDTO, saves it through createPlaylist, and removes the row from the adapter without
     * waiting for the save. A null callback result shows a network error. Otherwise the cached
     * entry with the same id in playlistItems gets the returned playlist when status is 1, or the
     * local copy when it is not. first throws if no cached entry matches.
     */
    private val removeFromPlaylistListener = PendingCallback(object : ResultCallback<MediaItem> {
        override fun onResult(result: MediaItem?) {
            val playlist : PlaylistDTO = mBinding.viewModel!!.media.extra as PlaylistDTO
            // The track id is removed from the same object held in media.extra, so later reads of
            // the playlist see the change before the save returns.
            playlist.trackIds.remove(result!!.mediaId)
            repository.createPlaylist(playlist, object : ResultCallback<PlaylistDTO> {
                override fun onResult(result: PlaylistDTO?) {
                    if (result != null) {
                        if (result.status == 1) {
                            result.trackIds.remove(result.id)
                            val updatedItem = ElvizaApp.getInstance().playlistItems.first { it.mediaId == result.id }
                            updatedItem.extra = result
                            repository.createPlaylist(result, null)
                        } else {
                            val updatedItem = ElvizaApp.getInstance().playlistItems.first { it.mediaId == result.id }
                            updatedItem.extra = playlist
                        }

                        showMessage(R.string.tracks_deleted)
                    } else {
                        showMessage(R.string.error_network)
                    }
                }
            })
            (mBinding.relatedList.adapter as TrackAlbumAdapter).removeItem(result)
        }
    }, AccessRole.Owner)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or null extra is logged and the activity finishes before the binding or view
        // model exists.
        val mediaItem = intent.getSerializableExtra(AppConstants.INSTANCE.mediaType) as MediaItem?
        if (mediaItem == null) {
            FirebaseCrashlytics.getInstance().log("Empty MediaItem")
            finish()
            return
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_artist_detail)
        // The view model comes from the app's result factory and is scoped to this activity.
        mBinding.viewModel = ViewModelProvider(this, ViewModelFactories.instance.createResultFactory(this)).get(SearchViewModel::class.java)

        setRefreshEnabled(true)
        // The queue is set up before setMedia, then the media must be set before anything below
        // reads viewModel.media.
        initQueue()
        // Set the media to this media item.
        mBinding.viewModel!!.setMedia(mediaItem)

        // The transition name joins the prefix and the media id, so a shared-element transition
        // can match this cover with a source view that has the same name.
        val imageView = findViewById<MyImageView>(ViewIds.COVER_IMAGE)
        val transition = AppConstants.INSTANCE.transitionImagePrefix + mBinding.viewModel!!.media.mediaId
        ViewCompat.setTransitionName(imageView, transition)

        mBinding.viewModel!!.updateParentIds()

        findViewById<Toolbar>(ViewIds.ALBUM_TOOLBAR).title = mBinding.viewModel!!.media.title
        setSupportActionBar(findViewById(ViewIds.ALBUM_TOOLBAR))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupLists()

        // With no tag, the collapsing header is made as tall as the screen is wide, giving a
        // square cover. Layouts that tag this view keep their own height.
        val layout = findViewById<CollapsingToolbarLayout>(ViewIds.COLLAPSING_TOOLBAR)
        if (layout.tag == null) {
            val display = windowManager.defaultDisplay
            val outPoint = Point()
            display.getSize(outPoint)
            layout.layoutParams.height = outPoint.x
            layout.requestLayout()
        }

        // Each new media value refreshes the favorite icon. If the menu isn't created yet this
        // does nothing, and onCreateOptionsMenu sets the icon itself.
        mBinding.viewModel!!.mediaLiveData.observe(this, Observer {
            if (it != null) {
                menu?.findItem(R.id.action_favorite)?.setIcon(if (isFavorited()) R.drawable.ic_favorite_accent else R.drawable.ic_favorite)
            }
        })
    }

    /**
     * Artists (0) and playlists (3) hide both add-to-playlist and favorite. Albums and tracks show
     * favorite in its current state.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.details, menu)
        this.menu = menu

        val mediaType = mBinding.viewModel!!.media.sortOrder
        if (mediaType != 0
                && mediaType != 3) {
            menu?.findItem(R.id.action_favorite)?.setIcon(if (isFavorited()) R.drawable.ic_favorite_accent else R.drawable.ic_favorite)
        } else {
            menu?.findItem(R.id.action_add_to_playlist)?.isVisible = false
            menu?.findItem(R.id.action_favorite)?.isVisible = false
        }
        return true
    }

    /**
     * Each action builds its callback from MediaActions and calls it at once with the current
     * media.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_add_to_playlist -> {
                MediaActions.createAddToPlaylistCallback(this).onResult(mBinding.viewModel?.media)
                return true
            }
            R.id.action_favorite -> {
                // The new icon comes from the state read before the toggle; it isn't checked again
                // after the callback runs.
                if (isFavorited()) {
                    MediaActions.createRemoveFromFavoritesCallback(this).onResult(mBinding.viewModel?.media)
                    item.setIcon(R.drawable.ic_favorite)
                } else {
                    MediaActions.createAddToFavoritesCallback(this).onResult(mBinding.viewModel?.media)
                    item.setIcon(R.drawable.ic_favorite_accent)
                }
                return true
            }
            R.id.action_share -> {
                MediaActions.createShareCallback(this).onResult(mBinding.viewModel?.media)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        val media = mBinding.viewModel!!.media
        // SearchItemDTO is left out because updateAppIndex and buildAppIndexAction cast extra to
        // the DTO type matching sortOrder.
        if (media.extra != null && media.extra !is SearchItemDTO) {
            updateAppIndex()
            FirebaseUserActions.getInstance().start(buildAppIndexAction())
        }
    }

    override fun onStop() {
        super.onStop()

        val media = mBinding.viewModel!!.media
        // Uses the same condition as onStart, so end is only called for a view action that start
        // began.
        if (media.extra != null && media.extra !is SearchItemDTO) {
            FirebaseUserActions.getInstance().end(buildAppIndexAction())
        }
    }

    override val swipeRefreshLayout: SwipeRefreshLayout get() = mBinding.refreshLayout

    // Media types: 0 artist, 1 album, 2 track, 3 playlist
    private fun setupLists() {
        // Albums, tracks and playlists show their tracks in a vertical list with a one-row album
        // grid below. Artists use horizontal lists for both sections.
        when (mBinding.viewModel!!.media.sortOrder) {
            1, 2, 3 -> {
                // Tracks get the track menu, and playlists also get a remove entry keyed by its
                // localized label.
                val registry = CallbackRegistry(ElvizaApp.getInstance().itemFilter, MediaActions.buildTrackMenu(this))
                if (mBinding.viewModel!!.media.sortOrder == 3) {
                    registry.callbacks[getString(R.string.remove_from_playlist)] = removeFromPlaylistListener
                }
                mBinding.relatedList.adapter = TrackAlbumAdapter(registry, mBinding.viewModel!!.media) {
                    mBinding.viewModel!!.mediaSessionConnection.transportControls.playFromMediaId(it.mediaId, null)
                }
                mBinding.relatedList.layoutManager = LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
                mBinding.viewModel!!.singles.observe(this, androidx.lifecycle.Observer {
                    // A null list throws here. Sorting uses the original track numbers, and for
                    // playlists the numbers are then set to 0 on the shared TrackDTO objects, so
                    // the sort happens before that.
                    val sorted = it!!.sortedWith(TrackNumberComparator())
                    for (item in sorted) {
                        if (mBinding.viewModel!!.media.sortOrder == 3) {
                            (item.extra as TrackDTO).trackNumber = 0
                        }
                    }
                    (mBinding.relatedList.adapter as TrackAlbumAdapter).submitWithSelection(sorted, viewModel.playbackController.trackId)
                    markSectionLoaded(0)
                })

                mBinding.trackList.adapter = AlbumArtistAdapter(Navigator.instance.createTransitionCallback(this))
                // With a span count of 1 and horizontal orientation, the grid is a single
                // scrolling row.
                mBinding.trackList.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
                mBinding.viewModel!!.albums.observe(this, androidx.lifecycle.Observer {
                    (mBinding.trackList.adapter as AlbumArtistAdapter).submitList(it)
                    markSectionLoaded(1)
                })
            }
            0 -> {
                val transitionCallback = Navigator.instance.createTransitionCallback(this)
                mBinding.relatedList.adapter = LibraryTrackAdapter(
                        transitionCallback,
                        CallbackRegistry(ElvizaApp.getInstance().itemFilter, MediaActions.buildAlbumMenu(this))) {
                    mBinding.viewModel!!.mediaSessionConnection.transportControls.playFromMediaId(it.mediaId, null)
                }
                mBinding.relatedList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
                mBinding.viewModel!!.singles.observe(this, androidx.lifecycle.Observer {
                    if (it.isNullOrEmpty()) {
                        mBinding.viewModel!!.artist.set("Singles")
                    }
                    (mBinding.relatedList.adapter as LibraryTrackAdapter).submitWithSelection(it, viewModel.playbackController.trackId)
                    // markSectionLoaded runs before updateHeader so that the header check there
                    // already sees this section as loaded.
                    markSectionLoaded(0)
                    updateHeader(it)
                })
                mBinding.trackList.adapter = SquareAdapter(Navigator.instance.createTransitionCallback(this))
                mBinding.trackList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                mBinding.viewModel!!.albums.observe(this, Observer {
                    if (!it.isNullOrEmpty()) {
                        mBinding.viewModel!!.title.set("Albums")
                    }
                    (mBinding.trackList.adapter as SquareAdapter).submitList(it)
                    // As with singles, the flag is cleared first, so the header can be set by
                    // whichever section arrives last.
                    markSectionLoaded(1)
                    updateHeader(it)
                })
            }
        }
        // Moves the playing-item highlight in relatedList whenever the current media id changes.
        viewModel.mediaId.observe(this, androidx.lifecycle.Observer{
            (mBinding.relatedList.adapter as ItemListAdapter<*>).updateSelection(it)
        })
    }

    /**
     * Clears the section's waiting flag and keeps refresh enabled while any flag is still set.
     * Example: singles arrive first, giving [false, true], so refresh stays on; albums then give
     * [false, false], so refresh turns off. Later results leave the flags false.
     */
    private fun markSectionLoaded(index: Int) {
        sectionLoaded[index] = false
        setRefreshEnabled(sectionLoaded.any { it })
    }

    override val recyclerView: RecyclerView get() = mBinding.bottomSheetPlayer.queueList

    override val seekBar: MediaSeekBar get() = mBinding.bottomSheetPlayer.seekBar

    /**
     * Non-artist screens show their headers only while the player sheet is collapsed. Artist
     * screens leave headersVisible unchanged.
     */
    override fun onBottomSheetStateChanged(newState: Int) {
        if (mBinding.viewModel!!.media.sortOrder != 0) {
            mBinding.viewModel?.headersVisible?.set(newState == BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    /**
     * A track counts as favorited when its id is in the user's favorites. An album counts when all
     * of its track ids are, and containsAll is true for an empty list. A null userInfo or any
     * other type gives false.
     */
    private fun isFavorited() : Boolean {
        var favorited: Boolean? = false
        if (mBinding.viewModel!!.media.sortOrder == 2) {
            val extra = mBinding.viewModel!!.media.extra
            val id = when (extra) {
                is TrackDTO -> extra.id
                is SearchItemDTO -> extra.id
                else -> ""
            }
            favorited = ElvizaApp.getInstance().userInfo?.favorites?.contains(id)
        } else if (mBinding.viewModel!!.media.sortOrder == 1 && mBinding.viewModel!!.media.extra is AlbumDTO) {
            val album = mBinding.viewModel!!.media.extra as AlbumDTO
            favorited = ElvizaApp.getInstance().userInfo?.favorites?.containsAll(album.trackIds)
        }

        return favorited ?: false
    }

    /**
     * Takes the newest item of this list and keeps it in latestItem if it beats the one from the
     * other section. The header is filled only once neither section is waiting and that newest
     * date is later than ten months before now. Example: a release three months old passes, while
     * one fourteen months old does not.
     */
    private fun updateHeader(items: List<MediaItem>?) {
        if (!items.isNullOrEmpty()) {
            // The latest date of all albums
            val sorted = items.sortedWith(ReleaseDateComparator())
            // ReleaseDateComparator sorts newest first, so the first element has the latest date.
            val data = sorted.first()
            val date: Date = if (data.extra is TrackDTO) {
                (data.extra as TrackDTO).releasedDate
            } else {
                (data.extra as AlbumDTO).releasedDate
            }

            // An equal date keeps the item stored earlier.
            if (latestItem == null || date > latestItem!!.first) {
                latestItem = Pair(date, data)
            }

            val cal = Calendar.getInstance()
            // Adding -10 months moves the calendar back ten months from now.
            cal.add(Calendar.MONTH, -10)

            if (!sectionLoaded.any { it } && latestItem!!.first > cal.time) {
                // Set the last added item.
                mBinding.viewModel!!.description.set(latestItem!!.second.coverArtUri)
                mBinding.viewModel!!.link.set(latestItem!!.second.title)
                mBinding.viewModel!!.date.set(latestItem!!.second.subtitle)
                mBinding.viewModel!!.favorite.set(true)
            }
        }
    }

    /**
     * Each branch casts extra to the DTO for that type, so extra has to agree with sortOrder. The
     * view action uses the media title and that deep link.
     */
    private fun buildAppIndexAction() : Action {
        val deepLink: String? = when(mBinding.viewModel!!.media.sortOrder) {
            0 -> artistDeepLink(mBinding.viewModel!!.media.extra as ArtistDTO)
            1 -> albumDeepLink(mBinding.viewModel!!.media.extra as AlbumDTO)
            2 -> trackDeepLink(mBinding.viewModel!!.media.extra as TrackDTO)
            3 -> playlistDeepLink(mBinding.viewModel!!.media.extra as PlaylistDTO)
            else -> null
        }
        return Actions.newView(mBinding.viewModel!!.media.title, deepLink!!)
    }

    /**
     * Builds the Indexable for the item's type and passes it to FirebaseAppIndex.update. A null
     * extra, or a type outside 0 to 3, passes null.
     */
    private fun updateAppIndex() {
        val deepLink: Indexable? = if (mBinding.viewModel!!.media.extra != null) {
            when(mBinding.viewModel!!.media.sortOrder) {
                0 -> artistAppIndex(mBinding.viewModel!!.media.extra as ArtistDTO)
                1 -> albumAppIndex(mBinding.viewModel!!.media.extra as AlbumDTO)
                2 -> trackAppIndex(mBinding.viewModel!!.media.extra as TrackDTO)
                3 -> playlistAppIndex(mBinding.viewModel!!.media.extra as PlaylistDTO)
                else -> null
            }
        } else null

        FirebaseAppIndex.getInstance().update(deepLink)
    }
}
