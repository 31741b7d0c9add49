/*
 * Holds the state of a search result's detail screen: the chosen item, its search record and two
 * related lists, which data binding and LiveData observers read. setMedia stores the item and, for
 * a SearchItemDTO extra, subscribes to its search id. updateParentIds then derives the singles and
 * album list ids from the same item and subscribes to both. One browse callback receives the
 * children for all three ids and picks where they go by comparing the parent id. setMedia must run
 * before updateParentIds, and updateParentIds before the ViewModel is cleared, because both read
 * lateinit fields.
 */
package com.elviza.play.ui.activity

import android.support.v4.media.MediaBrowserCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elviza.play.dto.SearchItemDTO
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.session.MediaSessionConnection
import com.elviza.play.model.MediaItem
import com.elviza.play.player.NowPlayingState

class SearchViewModel(mediaSessionConnection: MediaSessionConnection) : PlayerViewModel(mediaSessionConnection) {

    val link = ObservableField("")
    val description = ObservableField("")
    val date = ObservableField("")
    val favorite = ObservableField(false)
    val artist = ObservableField("")
    val title = ObservableField("")
    val headersVisible = ObservableField(true)
    val loading: ObservableField<Boolean> get() = loadingState
    val albumItem: NowPlayingState get() = playbackController

    /**
     * Starts as null, so observers see null until the search record arrives.
     */
    private val mediaData = MutableLiveData<MediaItem>().apply { value = null }
    val mediaLiveData: LiveData<MediaItem> = mediaData

    private val singlesData = MutableLiveData<List<MediaItem>>().apply { value = emptyList() }
    val singles: LiveData<List<MediaItem>> = singlesData

    private val albumsData = MutableLiveData<List<MediaItem>>().apply { value = emptyList() }
    val albums: LiveData<List<MediaItem>> = albumsData

    /**
     * Null until setMedia gets an item with a SearchItemDTO extra; after that it holds the one
     * search id currently subscribed.
     */
    private var parentIdSearch: String? = null
    private lateinit var parentIdSingles: String
    private lateinit var parentIdAlbums: String

    private lateinit var mediaField: MediaItem

    private val browseCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
                parentId: String,
                children: List<MediaBrowserCompat.MediaItem>) {

            // Each child must have a mediaId, extras and a serializable under rawType, or the !!
            // calls throw a NullPointerException. Only singles are not folders, and a child is
            // marked played when its id matches the current trackId.
            val childrenMapped = children.map { child ->
                val mediaId = child.mediaId!!
                val subtitleString = "${child.description.subtitle}"
                val iconUriString = "${child.description.iconUri}"
                val isFolder = parentId != parentIdSingles
                val isPlayed = playbackController.trackId != null && playbackController.trackId == child.description.mediaId!!
                val mediaExtra = child.description.extras!!.getSerializable(MediaConstants.instance.rawType)!!

                MediaItem(mediaId,
                        "${child.description.title}",
                        subtitleString,
                        iconUriString,
                        isFolder,
                        isPlayed,
                        2,
                        mediaExtra,
                        false,
                        false)
            }
            // The first matching id wins, so if two ids are equal only the earlier branch is
            // updated. An empty search result leaves mediaData unchanged.
            if (parentId == parentIdSearch) {
                if (childrenMapped.isNotEmpty()) {
                    // The shared item is changed in place and posted again, so every holder of it
                    // also sees the new extra.
                    media.extra = childrenMapped[0].extra
                    mediaData.value = media
                }
            } else if (parentId == parentIdSingles) {
                childrenMapped.forEach {
                    // Singles take sort order 2; the other list takes 1 (albums) on an artist's
                    // page and 0 (artists) elsewhere, which lets items from both lists be told
                    // apart after mapping.
                    it.sortOrder = 2
                }
                singlesData.value = childrenMapped
            } else if (parentId == parentIdAlbums) {
                childrenMapped.forEach {
                    it.sortOrder = if (media.sortOrder == 0) 1 else 0
                }
                albumsData.value = childrenMapped
            }
        }
    }

    /**
     * Both this and mediaItem read mediaField, and both throw UninitializedPropertyAccessException
     * before setMedia has run.
     */
    val media: MediaItem
        get() {
            return mediaField
        }
    val mediaItem: MediaItem get() = mediaField

    // Parent ids of the album list and the singles list belonging to the current media
    fun updateParentIds(){
        // Default ids for sortOrder 0: with mediaId "17" and title "Best", the albums id is "417"
        // and the singles id is "6Best".
        parentIdAlbums =  '4' + media.mediaId
        parentIdSingles = '6' + media.title
        // An album, a track or a playlist lists its own tracks, and its artists by name
        if (media.sortOrder != 0) {
            // A sortOrder other than 1, 2 or 3 finds no entry, and the !! throws; for sortOrder 3
            // and mediaId "42" the id is "742".
            parentIdSingles = mapOf(1 to media.mediaId, 2 to "2" + media.mediaId, 3 to "7" + media.mediaId)[media.sortOrder]!!
            // Every list separator and artist separator in the subtitle is replaced with
            // hashString, so the whole artist string forms one id.
            parentIdAlbums = ("8" + media.subtitle)
                    .replace(MediaConstants.instance.listSeparator, MediaConstants.instance.hashString)
                    .replace(MediaConstants.instance.artistSeparator, MediaConstants.instance.hashString)
        }
        mediaSessionConnection.subscribe(parentIdSingles, browseCallback)
        mediaSessionConnection.subscribe(parentIdAlbums, browseCallback)
    }

    fun setMedia(media: MediaItem) {
        mediaField = media
        if (mediaField.extra is SearchItemDTO) {
            // Dropping the old search id first keeps one search subscription at a time; items
            // without a SearchItemDTO leave the current one in place.
            parentIdSearch?.let { mediaSessionConnection.unsubscribe(it, browseCallback) }
            // The search item's own id follows sortOrder; for example sortOrder 3 and id "42" give
            // "342". Only an album's mediaId carries a prefix ("5"), so the DTO's id is used.
            parentIdSearch = "${media.sortOrder}${(media.extra as SearchItemDTO).id}"
            mediaSessionConnection.subscribe(parentIdSearch!!, browseCallback)
        }

    }


    override fun onCleared() {
        super.onCleared()
        // Releases the subscriptions made by updateParentIds and setMedia.
        mediaSessionConnection.unsubscribe(parentIdSingles, browseCallback)
        mediaSessionConnection.unsubscribe(parentIdAlbums, browseCallback)
        parentIdSearch?.let { mediaSessionConnection.unsubscribe(it, browseCallback) }
    }


    /**
     * Ignores modelClass and always builds a SearchViewModel, cast unchecked to T.
     */
    class SearchViewModelFactory(private val connection: MediaSessionConnection) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>) =
                SearchViewModel(connection) as T
    }
}
