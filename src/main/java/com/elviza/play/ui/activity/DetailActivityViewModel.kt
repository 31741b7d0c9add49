/*
 * Backs a detail screen for one media item by turning it into media browser subscriptions and
 * exposing their results as LiveData lists and observable fields. setMedia must run first because
 * it fills the lateinit media, and it also subscribes a search id when the item carries a
 * SearchItemDTO. subscribeToMedia builds up to five browse ids from the item's sort order and
 * subscribes each non-empty one with a single shared callback. That callback routes each parent's
 * children to one list by comparing parentId against the stored ids. onCleared unsubscribes every
 * stored id, and loadOfflineTracks fills the same search list from the local database instead.
 */
package com.elviza.play.ui.activity

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elviza.play.ElvizaApp
import com.elviza.play.datalayer.AppDatabase
import com.elviza.play.datalayer.TrackRepository
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.dto.SearchItemDTO
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.session.MediaSessionConnection
import com.elviza.play.model.MediaItem
import com.elviza.play.player.NowPlayingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Reads playbackController, loadingState and mediaSessionConnection from PlayerViewModel.
 */
class DetailActivityViewModel(
    mediaSessionConnection: MediaSessionConnection
) : PlayerViewModel(mediaSessionConnection) {

    /**
     * Read by subscribeToMedia, updateMediaIdsWithPayload, the callback and loadOfflineTracks, so
     * any of them called before setMedia throws UninitializedPropertyAccessException.
     */
    @get:JvmName("getMedia") internal lateinit var media: MediaItem
    @Suppress("UNCHECKED_CAST")
    class ViewModelFactory(
        private val connection: MediaSessionConnection
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Builds this view model whatever modelClass is requested, so the cast only holds when
         * callers ask for DetailActivityViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            DetailActivityViewModel(connection) as T
    }

    /**
     * Exposed to Java and data binding through a getter named getIsLoading, matching
     * getIsRefreshing below.
     */
    @get:JvmName("getIsLoading") val loading: ObservableField<Boolean>
    val nowPlaying: NowPlayingState get() = playbackController
    /**
     * Returns the inherited loadingState field, not the loading field above.
     */
    fun getIsRefreshing(): ObservableField<Boolean> = loadingState
    /**
     * An empty id means that slot was never built, and every subscribe and unsubscribe call below
     * skips empty ids.
     */
    private var mainMediaId: String = ""
    private var secondaryMediaId: String = ""
    private var tertiaryMediaId: String = ""
    private var relatedMediaId: String = ""
    private var extraMediaId: String = ""
    private var searchMediaId: String = ""
    /**
     * postValue delivers asynchronously on the main thread, so observers first see null until
     * setMedia data arrives through the search callback.
     */
    private val mediaLiveData = MutableLiveData<MediaItem?>().apply { postValue(null) }
    val mediaData: LiveData<MediaItem?> = mediaLiveData
    val subtitle: ObservableField<String>
    val album: ObservableField<String>
    val artist: ObservableField<String>
    val hasDownloads: ObservableField<Boolean>
    val editable: ObservableField<Boolean>
    val canPlay: ObservableField<Boolean>
    val title: ObservableField<String>
    val durationText: ObservableField<String>
    val imageUrl: ObservableField<String>
    val lyricsText: ObservableField<String>
    val description: ObservableField<String>
    val shareLink: ObservableField<String>
    /**
     * Each list starts empty so observers can render before any browse result arrives.
     */
    private val playlistTracksMutable = MutableLiveData<List<MediaItem>>().apply { postValue(emptyList()) }
    val playlistTracks: LiveData<List<MediaItem>> = playlistTracksMutable
    private val albumTracksMutable = MutableLiveData<List<MediaItem>>().apply { postValue(emptyList()) }
    val albumTracks: LiveData<List<MediaItem>> = albumTracksMutable
    private val artistTracksMutable = MutableLiveData<List<MediaItem>>().apply { postValue(emptyList()) }
    val artistTracks: LiveData<List<MediaItem>> = artistTracksMutable
    private val searchTracksMutable = MutableLiveData<List<MediaItem>>().apply { postValue(emptyList()) }
    val searchTracks: LiveData<List<MediaItem>> = searchTracksMutable
    private val offlineTracksMutable = MutableLiveData<List<MediaItem>>().apply { postValue(emptyList()) }
    val offlineTracks: LiveData<List<MediaItem>> = offlineTracksMutable

    /**
     * One callback instance is shared by every subscription, which is why the parentId comparisons
     * below decide where results go and why unsubscribe must pass this same object.
     */
    private val mediaBrowserCallback: MediaBrowserCompat.SubscriptionCallback =
        object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                // Children without a raw-type extra are dropped here and only reported to
                // Crashlytics further down.
                val listCopy = ArrayList(children.filter {
                    it.description.extras?.getSerializable(MediaConstants.instance.rawType) != null
                })
                val itemList = listCopy.map {
                    // The fifth argument is false only for the secondary id's children, and the
                    // sixth marks the item whose id matches the currently playing track, so
                    // nothing is marked when trackId is null.
                    MediaItem(
                        it.mediaId!!,
                        it.description.title.toString(),
                        it.description.subtitle.toString(),
                        it.description.iconUri.toString(),
                        parentId != secondaryMediaId,
                        playbackController.trackId != null
                                && playbackController.trackId == it.description.mediaId!!,
                        2,
                        it.description.extras!!.getSerializable(MediaConstants.instance.rawType)!!,
                        false,
                        false
                    )
                }
                // A search subscription only enriches the current media: the first result's extra
                // replaces media.extra, and an empty result leaves media unchanged.
                if (parentId == searchMediaId && itemList.isNotEmpty()) {
                    media.extra = itemList[0].extra
                    mediaLiveData.postValue(media)
                }
                // These checks are not exclusive, so a parentId equal to several stored ids posts
                // the same list to each matching LiveData.
                if (parentId == mainMediaId) {
                    searchTracksMutable.postValue(itemList)
                }
                if (parentId == secondaryMediaId) {
                    offlineTracksMutable.postValue(itemList)
                }
                if (parentId == tertiaryMediaId) {
                    artistTracksMutable.postValue(itemList)
                }
                if (parentId == extraMediaId) {
                    albumTracksMutable.postValue(itemList)
                }
                if (parentId == relatedMediaId) {
                    playlistTracksMutable.postValue(itemList)
                }
                // Logs once per callback if at least one child lacked the raw-type extra,
                // regardless of how many were dropped.
                children.find {
                    it.description.extras?.getSerializable(MediaConstants.instance.rawType) == null
                }?.let {
                    FirebaseCrashlytics.getInstance().log("DetailActivityViewModel | Empty with no raw element.")
                }
            }
        }

    /**
     * All observable fields start as false or an empty string.
     */
    init {
        loading = ObservableField(false)
        subtitle = ObservableField("")
        album = ObservableField("")
        artist = ObservableField("")
        hasDownloads = ObservableField(false)
        editable = ObservableField(false)
        canPlay = ObservableField(false)
        title = ObservableField("")
        durationText = ObservableField("")
        imageUrl = ObservableField("")
        lyricsText = ObservableField("")
        description = ObservableField("")
        shareLink = ObservableField("")
    }

    fun subscribeToMedia() {
        // The media's sort order decides which browse ids are built and subscribed to
        when (media.sortOrder) {
            // Inside this branch sortOrder is 2, so the inner check fails and secondaryMediaId
            // becomes "2" followed by the media id.
            2 -> {
                mainMediaId =
                    ("8" + media.subtitle)
                        .replace(MediaConstants.instance.listSeparator, MediaConstants.instance.hashString)
                        .replace(MediaConstants.instance.artistSeparator, MediaConstants.instance.hashString)
                secondaryMediaId =
                    if (media.sortOrder == 1) {
                        media.mediaId
                    } else {
                        "2" + media.mediaId
                    }
            }
            // The only order that builds all five ids, using the title for four of them and the
            // media id for the secondary one.
            0 -> {
                mainMediaId = "925" + media.title
                secondaryMediaId = "4" + media.mediaId
                tertiaryMediaId = "6" + media.title
                relatedMediaId = "924" + media.title
                extraMediaId = "900" + media.title
            }
            // Same main id as order 2, but the inner check passes here, so secondaryMediaId is the
            // bare media id.
            1 -> {
                mainMediaId =
                    ("8" + media.subtitle)
                        .replace(MediaConstants.instance.listSeparator, MediaConstants.instance.hashString)
                        .replace(MediaConstants.instance.artistSeparator, MediaConstants.instance.hashString)
                secondaryMediaId =
                    if (media.sortOrder == 1) {
                        media.mediaId
                    } else {
                        "2" + media.mediaId
                    }
            }
            // Order 3 builds only the main id, and any other order builds none.
            3 -> {
                mainMediaId = "7" + media.mediaId
            }
        }
        // Ids are never cleared here, so ids kept from an earlier call with a different item are
        // subscribed again alongside the new ones.
        if (mainMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(mainMediaId, mediaBrowserCallback)
        }
        if (secondaryMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(secondaryMediaId, mediaBrowserCallback)
        }
        if (tertiaryMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(tertiaryMediaId, mediaBrowserCallback)
        }
        if (relatedMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(relatedMediaId, mediaBrowserCallback)
        }
        if (extraMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(extraMediaId, mediaBrowserCallback)
        }
    }

    /**
     * Stores the item before resolving it, so subscribeToMedia later reads either this item or its
     * local replacement.
     */
    fun setMedia(media: MediaItem) {
        this.media = media
        // For order 3 the app's in-memory playlist copy with the same mediaId replaces the passed
        // item when one exists.
        if (3 == media.sortOrder) {
            val localMedia = ElvizaApp.getInstance().playlistItems
                .firstOrNull { it.mediaId == media.mediaId }
            if (localMedia != null) {
                this.media = localMedia
            }
        }
        // The previous search id is unsubscribed first so only one search subscription stays
        // active on this callback.
        if (this.media.extra is SearchItemDTO) {
            if (searchMediaId.isNotEmpty()) {
                mediaSessionConnection.unsubscribe(searchMediaId, mediaBrowserCallback)
            }
            // Built from the parameter's sort order and id, for example order 2 with id "abc"
            // gives "2abc".
            searchMediaId = "${media.sortOrder}${media.mediaId}"
            mediaSessionConnection.subscribe(searchMediaId, mediaBrowserCallback)
        }
    }

    /**
     * Sort order 3 rebuilds the secondary id and orders 1 and 2 rebuild the tertiary id. The old id
     * is unsubscribed before it is replaced, so onCleared's removal of the latest id releases all.
     */
    fun updateMediaIdsWithPayload(payload: String) {
        if (media.sortOrder == 3) {
            if (secondaryMediaId.isNotEmpty()) mediaSessionConnection.unsubscribe(secondaryMediaId, mediaBrowserCallback)
            secondaryMediaId = "8" + media.mediaId + payload
        } else {
            if (media.sortOrder == 2
                || media.sortOrder == 1
            ) {
                if (tertiaryMediaId.isNotEmpty()) mediaSessionConnection.unsubscribe(tertiaryMediaId, mediaBrowserCallback)
                tertiaryMediaId = "2" + payload
            }
        }
        // Both ids are subscribed again even when this call did not rebuild them, so for orders 1
        // and 2 the unchanged secondary id is re-subscribed.
        if (secondaryMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(secondaryMediaId, mediaBrowserCallback)
        }
        if (tertiaryMediaId.isNotEmpty()) {
            mediaSessionConnection.subscribe(tertiaryMediaId, mediaBrowserCallback)
        }
    }

    /**
     * Every id still stored is unsubscribed from the shared callback so the media browser stops
     * delivering to this cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        if (searchMediaId.isNotEmpty()) {
            mediaSessionConnection.unsubscribe(searchMediaId, mediaBrowserCallback)
        }
        if (mainMediaId.isNotEmpty()) {
            mediaSessionConnection.unsubscribe(mainMediaId, mediaBrowserCallback)
        }
        if (secondaryMediaId.isNotEmpty()) {
            mediaSessionConnection.unsubscribe(secondaryMediaId, mediaBrowserCallback)
        }
        if (tertiaryMediaId.isNotEmpty()) {
            mediaSessionConnection.unsubscribe(tertiaryMediaId, mediaBrowserCallback)
        }
        if (relatedMediaId.isNotEmpty()) {
            mediaSessionConnection.unsubscribe(relatedMediaId, mediaBrowserCallback)
        }
        if (extraMediaId.isNotEmpty()) {
            mediaSessionConnection.unsubscribe(extraMediaId, mediaBrowserCallback)
        }
    }

    /**
     * Requires media.extra to be a PlaylistDTO, otherwise the cast inside the coroutine throws on
     * the IO thread.
     */
    fun loadOfflineTracks(context: Context) {
        val trackDao = (AppDatabase.Companion as AppDatabase.Companion).getDatabase(context).trackDao()
        val trackRepository = TrackRepository(trackDao)
        // The coroutine runs in a new scope with its own Job, so onCleared does not cancel it.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            val playlistDTO = media.extra as PlaylistDTO
            val localTracks = trackRepository.getTracksByIds(playlistDTO.trackIds)
                .map { it.toPlaybackItem() }
            // Shares searchTracks with the main browse id, so whichever result posts last is what
            // observers see.
            searchTracksMutable.postValue(localTracks)
            // Each item's extra is cast to TrackDTO before posting, so an item carrying another
            // extra type throws here.
            EventBus.getDefault()
                .post(localTracks.map { it.extra as TrackDTO })
        }
    }
}
