package com.elviza.play.media.api

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import com.elviza.play.media.library.MediaLibrary
import com.elviza.play.media.mapping.StringMatchKt.containsIgnoreCase

/**
 * The catalogue's state (1 created, 2 initializing, 3 initialized, 4 error), the actions waiting
 * for it to be ready, and search over its tracks.
 */
abstract class MediaCatalogBase : MediaItemList, MediaLibrary {
    private val onReadyListeners = mutableListOf<(Boolean) -> Unit>()

    // Reaching 3 or 4 runs the waiting actions once, with whether the catalogue is usable, on the
    // main thread, as they drive the player.
    var state: Int = 1
        set(value) {
            // The state change and the draining of waiting actions share the lock that whenReady
            // uses. An action therefore cannot be queued after the list is drained and then be
            // left waiting.
            val ready = synchronized(onReadyListeners) {
                field = value
                if (value == 3 || value == 4) onReadyListeners.toList().also { onReadyListeners.clear() }
                else emptyList()
            }
            // The actions run later on the main thread, after this setter has returned, never
            // inline.
            if (ready.isNotEmpty()) Handler(Looper.getMainLooper()).post { ready.forEach { it(value == 3) } }
        }

    /** Runs the action now and returns true when ready, else keeps it for later and returns false. */
    override fun whenReady(performAction: (Boolean) -> Unit): Boolean = synchronized(onReadyListeners) {
        if (state == 1 || state == 2) {
            onReadyListeners += performAction
            false
        } else {
            // Unlike the setter, this runs the action at once on the caller's thread while holding
            // the lock.
            performAction(state == 3)
            true
        }
    }

    /** The tracks whose title, artist or album contains the query, ignoring case. */
    fun search(query: String, extras: Bundle): List<MediaMetadataCompat> = filter { item ->
        listOf(MediaMetadataCompat.METADATA_KEY_TITLE, MediaMetadataCompat.METADATA_KEY_ARTIST,
            MediaMetadataCompat.METADATA_KEY_ALBUM).any { containsIgnoreCase(item.getString(it), query) }
    }

    override fun getChildren(mediaId: String, params: Bundle): List<MediaMetadataCompat> = search(mediaId, params)
}
