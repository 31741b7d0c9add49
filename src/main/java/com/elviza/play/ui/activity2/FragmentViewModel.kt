package com.elviza.play.ui.activity2

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elviza.play.datalayer.AppDatabase
import com.elviza.play.datalayer.PlaylistRepository
import com.elviza.play.datalayer.TrackRepository
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.session.MediaSessionConnection
import com.elviza.play.model.MediaItem
import org.greenrobot.eventbus.EventBus

// Keeps live data with the latest search results, or an empty list,
// by subscribing to the query through the media session connection.
class FragmentViewModel(
    val mediaSessionConnection: MediaSessionConnection
) : ViewModel() {

    // The internal MutableLiveData that stores the most recent results
    private val mutableTracks = MutableLiveData<List<MediaItem>?>(null)

    // The external immutable LiveData for the results
    val tracks: LiveData<List<MediaItem>?> = mutableTracks
    private val sections = MutableLiveData<List<MediaItem>>()

    /**
     * An empty query means nothing is subscribed. search and onCleared only unsubscribe a
     * non-empty one.
     */
    private var query: String = ""
    private var previousQuery: String = ""

    init {
        sections.value = listOf()
    }

    private val browserCallback: MediaBrowserCompat.SubscriptionCallback =
        object : MediaBrowserCompat.SubscriptionCallback() {

            override fun onChildrenLoaded(parentId: String,
                                          children: MutableList<MediaBrowserCompat.MediaItem>) {
                // The first character of the parent id must be a digit. It becomes the item's
                // sortOrder, and a non-digit throws NumberFormatException. For example, a parent
                // id starting with "2" gives sortOrder 2.
                val sortOrder = parentId.substring(0, 1).toInt()
                 // Any child with a null media id, null extras or no serializable under
                 // MediaConstants.rawType throws here. Items with sortOrder 2 are marked false in the
                 // fifth argument, and all others true.
                 val items = children.map {
                     // The string templates turn a null title, subtitle or icon URI into the text
                     // "null", not an empty string.
                     MediaItem(it.mediaId!!, "${it.description.title}",
                         "${it.description.subtitle}", "${it.description.iconUri}",
                         sortOrder != 2, false, sortOrder, it.description.extras!!
                             .getSerializable(MediaConstants.instance.rawType)!!, false, false)
                }
                // Only children for the current query update the results. Any other parent id goes
                // to sections, which nothing outside this class reads.
                if (parentId == query) {
                    mutableTracks.value = items
                } else {
                    sections.value = items
                }
            }
        }


    override fun onCleared() {
        super.onCleared()
        // Both the previous and the current query are released so that no callback outlives the
        // view model.
        if (previousQuery.isNotEmpty())
            mediaSessionConnection.unsubscribe(previousQuery, browserCallback)
        if (query.isNotEmpty())
            mediaSessionConnection.unsubscribe(query, browserCallback)
    }

    /**
     * Search results arrive later through browserCallback, not from this call.
     */
    fun search(payload: String) {
        // Queries of one or two characters clear the results and stop the current subscription.
        // The stored query is left unchanged. An empty payload skips this branch and is subscribed
        // like any other query.
        if (payload.isNotEmpty() && payload.length < 3) {  // Show empty if query too short
            // Stop any queries in flight
            mutableTracks.value = listOf()
            if (query.isNotEmpty())
                mediaSessionConnection.unsubscribe(query, browserCallback)
            return
        }
        // The previous query is unsubscribed before it is replaced, so no old subscription stays
        // behind, and a repeated query does not register the callback twice.
        if (query.isNotEmpty())
            mediaSessionConnection.unsubscribe(query, browserCallback)
        query = payload
        mediaSessionConnection.subscribe(query, browserCallback)
    }

    fun loadPlaylists(viewLifecycleOwner: LifecycleOwner, context: Context) {
        // Each call makes a new repository and observer. Playlists, tracks and search results all
        // write the same tracks data, so the latest write wins.
        val repo = PlaylistRepository(with(AppDatabase.Companion) { getDatabase(context) }.playlistDao())
        // Repository observation is tied to the given lifecycle owner, and each new emission
        // overwrites the shared results.
        repo.getPlaylists().observe(viewLifecycleOwner) { result ->
            run {
                val playlists = result.map { it.toModel() }
                mutableTracks.value = playlists
            }
        }
    }

    fun loadTracks(viewLifecycleOwner: LifecycleOwner, context: Context) {
        val repo = TrackRepository(with(AppDatabase.Companion) { getDatabase(context) }.trackDao())
        // As with loadPlaylists, calling this again adds another observer for the same lifecycle
        // owner.
        repo.getTracks().observe(viewLifecycleOwner) { result ->
            run {
                val playbackItems = result.map { it.toPlaybackItem() }
                // The track list is also broadcast on the default EventBus before the results are
                // set. The cast assumes every playback item carries a TrackDTO as its extra.
                EventBus.getDefault().post(playbackItems.map { it.extra as TrackDTO })
                mutableTracks.value = playbackItems
            }
        }
    }

    /**
     * Always builds a FragmentViewModel, whatever modelClass asks for. A request for another class
     * fails at the caller's cast.
     */
    class SearchViewModelFactory(private val mediaSessionConnection: MediaSessionConnection) :
        ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The suppression covers the return statement below.
            @Suppress("UNCHECKED_CAST")

            return FragmentViewModel(mediaSessionConnection) as T
        }
    }
}
