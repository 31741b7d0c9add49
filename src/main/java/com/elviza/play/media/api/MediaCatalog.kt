/*
 * Serves a media browser tree from a remote API and keeps a local catalog of playable track
 * metadata. onLoadChildren decodes the parent media id, by its first character or, for ids
 * starting with 9, by its first three, into one API call. The asynchronous callback of that call
 * turns the DTOs into MediaItems through addArtistItems, addAlbumItems, addTracks, addPlaylists or
 * searchResults and sends them to the Result. Track lists are also handed to syncTracks, which
 * appends unseen tracks to the parallel catalog and tracks lists; loadMedia and
 * refreshDownloadStatus later rebuild those entries in place. Built items are also pushed to
 * Firebase App Indexing.
 */
package com.elviza.play.media.api

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

import androidx.media.MediaBrowserServiceCompat.Result

import com.bumptech.glide.Glide

import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable

import com.elviza.play.dto.AlbumDTO
import com.elviza.play.dto.ArtistDTO
import com.elviza.play.dto.PeriodTypeEnum
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.dto.SearchDTO
import com.elviza.play.dto.TrackDTO

import com.elviza.play.media.AppCallbackData
import com.elviza.play.media.R
import com.elviza.play.media.mapping.AppIndexingKt.albumAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.albumDisplayArtist
import com.elviza.play.media.mapping.AppIndexingKt.artistAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.playlistAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.searchItemDisplayArtist
import com.elviza.play.media.mapping.AppIndexingKt.trackAppIndex
import com.elviza.play.media.mapping.AppIndexingKt.trackDisplayArtist
import com.elviza.play.media.extras.CallbackTask
import com.elviza.play.media.extras.MediaConstants

import java.util.Date

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Simple data provider for music tracks. The actual metadata source is delegated to a
 * backend API
 */
class MediaCatalog internal constructor(
    val context: Context,
    override var currentMedia: MediaMetadataCompat? = null
) :
    MediaCatalogBase() {

    /**
     * Created on first use rather than at construction, so building a MediaCatalog makes no API
     * service until a browse request needs one.
     */
    private val api: ApiService by lazy {
        MediaApiFactory.instance.createCachedApiService(context)
    }

    /**
     * Metadata list that iterator() exposes. It is kept index-aligned with tracks, because syncAll
     * appends to both lists together, one entry each for the same track.
     */
    private val catalog: MutableList<MediaMetadataCompat> = mutableListOf()

    /**
     * Source DTOs for the catalog entries, at the same positions. refreshDownloadStatus relies on
     * that alignment when it writes into catalog.
     */
    private val tracks: MutableList<TrackDTO> = mutableListOf()

    /**
     * Only tracks already merged by syncTracks are updated, and the passed map is not read; the
     * lookup table comes from the application context instead.
     */
    fun refreshDownloadStatus(map: HashMap<String, String>) {
        val data =
            (context.applicationContext as AppCallbackData).decodedTracks
        // Unlike addTracks, this overwrites a url that is already set, as long as the id is in the
        // table and the release date has passed.
        tracks.forEach {
            if (data.containsKey(it.id)
                && it.releasedDate < Date()
            ) {
                it.url = data[it.id]!!
                // The index is looked up in tracks and then used in catalog, which is correct only
                // while the two lists stay aligned as syncAll keeps them.
                catalog.set(tracks.indexOfFirst { item -> it.id == item.id },
                    MediaMetadataCompat.Builder().also { builder -> TrackMetadataKt.from(builder, it) }.build())
            }
        }
    }

    init {
        // state is declared in MediaCatalogBase. It starts at 2 here, and syncTracks' task sets it
        // to 3 after each merge.
        state = 2
    }

    /**
     * Precondition: mediaId must already be in tracks, because first() throws
     * NoSuchElementException otherwise.
     */
    fun loadMedia(mediaId: String): MediaMetadataCompat {
        val track = tracks.first { it.id == mediaId }
        val metadata = MediaMetadataCompat.Builder().also { TrackMetadataKt.from(it, track) }
        try {
            // submit().get() blocks the calling thread until Glide has the bitmap. Any exception,
            // whether a load failure or a bad image, is swallowed, and the metadata is then built
            // without album art.
            val requestManager = Glide.with(context)
            requestManager.applyDefaultRequestOptions(MediaConstants.instance.defaultRequestOptions)
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                requestManager
                    .asBitmap()
                    .load(track.image)
                    .submit()
                    .get() as Bitmap
            )
        } catch (ignore: Exception) {
        }

        val newMedia = metadata.build()
        // Replaces the catalog entry that has the same media id, so later iteration sees the
        // art-bearing version. If no entry matches, indexOfFirst gives -1 and the assignment
        // throws.
        catalog[catalog.indexOfFirst { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }] =
            newMedia
        return newMedia
    }

    /**
     * Hands out the live list iterator, so a caller's remove() deletes from catalog without
     * touching tracks.
     */
    override fun iterator(): MutableIterator<MediaMetadataCompat> {
        return catalog.iterator()
    }

    /**
     * Ids of the form 9xx select fixed remote lists; some of them carry an argument
     * after the three-digit prefix.
     */
    private fun loadPrefixed(
        parentId: String,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        // Ids starting with 9 must be at least three characters long, or substring throws. For
        // example, "925abc" selects 925 and passes "abc" to getArtistTopTracks.
        when (parentId.substring(0, 3).toIntOrNull()) {
            920 ->
                api.lastPlayedTracks.enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            // 921, 922 and 923 differ only in the period name sent: Day, Week and Month.
            921 ->
                api.getTopTracks(PeriodTypeEnum.Day.name)
                    .enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            922 ->
                api.getTopTracks(PeriodTypeEnum.Week.name)
                    .enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            923 ->
                api.getTopTracks(PeriodTypeEnum.Month.name)
                    .enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            910 ->
                api.albumSales.enqueue(MediaLibraryCallback { addAlbumItems(it, result, putRawData) })
            900 ->
                api.getSimilarArtists(parentId.substring(3))
                    .enqueue(MediaLibraryCallback { addArtistItems(it, result, putRawData) })
            924 ->
                api.getFeaturingTracks(parentId.substring(3))
                    .enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            925 ->
                api.getArtistTopTracks(parentId.substring(3))
                    .enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            927 ->
                api.getMixTracks()
                    .enqueue(MediaLibraryCallback { addTracks(it, result, putRawData) })
            990 -> {    //search dto
                // Everything after "990" is sent unchanged as the JSON request body. For example,
                // "990{...}" posts "{...}".
                val body = RequestBody.create(MediaType.parse("application/json"), parentId.substring(3))
                api.search(body)
                    .enqueue(MediaLibraryCallback { searchResults(it, result, putRawData) })
            }
        }
    }

    /**
     * The parameter shadows the tracks field, which is why syncAll reaches the field through
     * this@MediaCatalog.
     */
    fun syncTracks(tracks: List<TrackDTO>) {
        object : CallbackTask<Unit>(null) {

            /**
             * The merge runs inside CallbackTask's computeResult, not directly in the caller, and
             * nothing waits for it to finish.
             */
            override fun computeResult() {
                syncAll()
            }

            private fun syncAll() {
                // Deduplicates by media id against the catalog, so reloading the same list adds
                // nothing. For three tracks with one already known, two entries are appended to
                // each list.
                tracks.forEach { newTrack ->
                    if (catalog.firstOrNull { newTrack.id == it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) } == null) {
                        catalog.add(MediaMetadataCompat.Builder().also { TrackMetadataKt.from(it, newTrack) }.build())
                        this@MediaCatalog.tracks.add(newTrack)
                    }
                }

                this@MediaCatalog.state = 3
            }
        }.execute()
    }

    /**
     * The root "/" is answered synchronously. Every other id is answered from an API callback, so
     * result.sendResult happens later, on the callback.
     */
    fun onLoadChildren(
        parentMediaId: String,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        val mediaItems = mutableListOf<MediaItem>()
        if (parentMediaId == "/") {
            addRootItems(mediaItems)
            result.sendResult(mediaItems)
        } else {
            // The first character picks the kind of list, and the rest is the argument. Item ids
            // built below feed back into this scheme: album items get a "5" prefix, so browsing
            // one lands in branch 5.
            when (parentMediaId.substring(0, 1).toIntOrNull()) {
                // Ids longer than three characters are treated as a list of ids split on
                // hashString. Shorter ones go to the "new" list with the remainder as its
                // argument, or "0" when nothing follows. For example, "0" calls
                // getNewArtists("0"), and "012" calls getNewArtists("12").
                0 -> {
                    (if (parentMediaId.length > 3)
                        api.getArtists(parentMediaId.substring(1).split(MediaConstants.instance.hashString))
                    else
                        api.getNewArtists(
                            if (parentMediaId.length > 1) parentMediaId.substring(1) else "0"
                        )).enqueue(MediaLibraryCallback {
                        addArtistItems(it, result, putRawData)
                    })
                }
                1 -> {
                    (
                            if (parentMediaId.length > 3)
                                api.getAlbums(parentMediaId.substring(1).split(MediaConstants.instance.hashString))
                            else
                                api.getNewAlbums(
                                    if (parentMediaId.length > 1) parentMediaId.substring(1) else "0"
                                )
                            ).enqueue(MediaLibraryCallback {
                        addAlbumItems(it, result, putRawData)
                    })
                }
                // Same length rule as branches 0 and 1. The root "Singles" item, id "2", therefore
                // calls discoverSingles("0").
                2 -> {
                    (
                            if (parentMediaId.length > 3)
                                api.getTracks(parentMediaId.substring(1).split(MediaConstants.instance.hashString))
                            else
                                api.discoverSingles(
                                    if (parentMediaId.length > 1) parentMediaId.substring(1) else "0"
                                )
                            ).enqueue(MediaLibraryCallback {
                        addTracks(it, result, putRawData)
                    })
                }
                // Here a bare "3" alone loads public playlists. Any longer id, even a single extra
                // character, is split into playlist ids.
                3 -> {
                    (
                            if (parentMediaId.length <= 1)
                                api.publicPlaylists
                            else
                                api.getPlaylists(parentMediaId.substring(1).split(MediaConstants.instance.hashString))
                            ).enqueue(MediaLibraryCallback {
                        addPlaylists(it, result, putRawData)
                    })
                }
                4 -> {
                    api.getArtistAlbums(parentMediaId.substring(1))
                        .enqueue(MediaLibraryCallback {
                            addAlbumItems(it, result, putRawData)
                        })
                }
                5 ->
                    api.getAlbumTracks(parentMediaId.substring(1))
                        .enqueue(MediaLibraryCallback {
                            addTracks(it, result, putRawData)
                        })
                6 ->
                    api.getArtistTracks(parentMediaId.substring(1))
                        .enqueue(MediaLibraryCallback {
                            addTracks(it, result, putRawData)
                        })
                7 ->
                    api.getPlaylistTracks(parentMediaId.substring(1))
                        .enqueue(MediaLibraryCallback {
                            addTracks(it, result, putRawData)
                        })
                // Artist names are split on hashChar, not hashString, and copied into a mutable
                // list for getArtistsByNames.
                8 ->
                    api.getArtistsByNames(
                        mutableListOf<String>().let {
                            it.addAll(parentMediaId.substring(1).split(MediaConstants.instance.hashChar))
                            it
                        }).enqueue(MediaLibraryCallback { addArtistItems(it, result, putRawData) })
                9 -> {
                    loadPrefixed(parentMediaId, result, putRawData)
                }
            }
        }
    }

    /**
     * Root ids map to requests as follows: 2 to discoverSingles("0"), 1 to getNewAlbums("0"), 920
     * to last played tracks, 922 to weekly top tracks and 927 to mix tracks.
     */
    private fun addRootItems(mediaItems: MutableList<MediaItem>) {
        mediaItems += MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(2.toString())
                .setTitle("Singles")
                .setIconUri(Uri.parse("android.resource://com.elviza.play/drawable/${context.resources.getResourceEntryName(R.drawable.singlesIcon)}"))
                .build(), MediaItem.FLAG_BROWSABLE
        )
        mediaItems += MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(1.toString())
                .setTitle("Albums")
                .setIconUri(Uri.parse("android.resource://com.elviza.play/drawable/${context.resources.getResourceEntryName(R.drawable.albumsIcon)}"))
                .build(), MediaItem.FLAG_BROWSABLE
        )
        mediaItems += MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(920.toString())
                .setTitle("${context.getString(R.string.genreLabel)}")
                .setIconUri(Uri.parse("android.resource://com.elviza.play/drawable/${context.resources.getResourceEntryName(R.drawable.genreIcon)}"))
                .build(), MediaItem.FLAG_BROWSABLE
        )
        mediaItems += MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(922.toString())
                .setTitle("${context.getString(R.string.moodLabel)}")
                .setIconUri(Uri.parse("android.resource://com.elviza.play/drawable/${context.resources.getResourceEntryName(R.drawable.moodIcon)}"))
                .build(), MediaItem.FLAG_BROWSABLE
        )
        mediaItems += MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(927.toString())
                .setTitle("MY MIX")
                .setIconUri(Uri.parse("android.resource://com.elviza.play/drawable/${context.resources.getResourceEntryName(R.drawable.myMixIcon)}"))
                .build(), MediaItem.FLAG_BROWSABLE
        )
    }

    /**
     * Builds one MediaItem. Its mediaItemFlag decides whether the browser treats the item as a
     * folder or as playable.
     */
    private fun addMediaItem(
        mediaItems: MutableList<MediaItem>,
        id: String,
        name: String,
        image: String?,
        subtitle: String,
        mediaItemFlag: Int,
        bundle: Bundle,
        putRawData: Boolean
    ) {
        mediaItems += MediaItem(
            MediaDescriptionCompat.Builder().also {
                it.setMediaId(id)
                it.setTitle(name)
                // The bundle with the serialized DTO, and with a type code for search results,
                // reaches the client only when putRawData is set.
                if (putRawData)
                    it.setExtras(bundle)
                // Both a null and an empty image string give a null icon URI, because Uri.parse is
                // never called with "".
                it.setIconUri(
                    if (image != null && image.isNotEmpty())
                        Uri.parse(image)
                    else null
                )
                it.setSubtitle(subtitle)
            }.build()
            , mediaItemFlag
        )
    }

    /**
     * A null list (a failed request) sends an empty result, as addAlbumItems does.
     */
    private fun addArtistItems(
        dtos: List<ArtistDTO>?,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        if (dtos != null) {
            val mediaItems = mutableListOf<MediaItem>()
            val appIndexItems = mutableListOf<Indexable>()
            dtos.forEach {
                // For example, 3 albumIds and 2 singleIds give "3 Album(s), 2 Single(s)".
                val subtitle =
                    "${it.albumIds.size} Album(s), ${it.singleIds.size} Single(s)"
                val bundle = Bundle()
                bundle.putSerializable(MediaConstants.instance.rawType, it)
                addMediaItem(
                    mediaItems,
                    it.id!!,
                    it.name,
                    it.image,
                    subtitle,
                    MediaItem.FLAG_BROWSABLE, bundle, putRawData
                )
                appIndexItems += artistAppIndex(it)
            }
            indexItems(appIndexItems)
            result.sendResult(mediaItems)
        } else result.sendResult(mutableListOf())
    }

    /**
     * This always sends a result, which is empty when dtos is null.
     */
    private fun addAlbumItems(
        dtos: List<AlbumDTO>?,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        val mediaItems = mutableListOf<MediaItem>()
        if (dtos != null) {
            val appIndexItems = mutableListOf<Indexable>()
            dtos.forEach {
                val bundle = Bundle()
                bundle.putSerializable(MediaConstants.instance.rawType, it)
                addMediaItem(
                    mediaItems,
                    "5${it.id}",
                    it.name,
                    it.image,
                    albumDisplayArtist(it),
                    MediaItem.FLAG_BROWSABLE,
                    bundle, putRawData
                )
                appIndexItems += albumAppIndex(it)
            }
            indexItems(appIndexItems)
        }
        result.sendResult(mediaItems)
    }

    /**
     * An empty batch skips the App Indexing call entirely.
     */
    private fun indexItems(
        items: MutableList<Indexable>
    ) {
        if (items.isNotEmpty())
            FirebaseAppIndex.getInstance().update(*items.toTypedArray())
    }

    private fun addTracks(
        dtos: List<TrackDTO>?,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        // Read before the null check, so the cast to AppCallbackData happens even when the request
        // failed.
        val callbackData =
            (context.applicationContext as AppCallbackData).decodedTracks
        // A null list sends an empty result and syncs nothing.
        if (dtos != null) {
            val mediaItems = mutableListOf<MediaItem>()
            val appIndexItems = mutableListOf<Indexable>()
            dtos.forEach {
                // Only empty urls are filled, and only for released tracks. A track dated in the
                // future keeps its empty url even if the table has an entry for it.
                if (it.url.isEmpty()
                    && callbackData.containsKey(it.id)
                    && it.releasedDate < Date()
                ) {
                    it.url = callbackData[it.id]!!
                }
                val subtitle = trackDisplayArtist(it)
                val bundle = Bundle()
                bundle.putSerializable(MediaConstants.instance.rawType, it)
                addMediaItem(
                    mediaItems,
                    it.id,
                    it.name,
                    it.image,
                    subtitle,
                    MediaItem.FLAG_PLAYABLE, bundle, putRawData
                )
                appIndexItems += trackAppIndex(it)
            }
            indexItems(appIndexItems)
            // The result is sent before syncTracks, so the browser gets its items without waiting
            // for the catalog merge.
            result.sendResult(mediaItems)
            syncTracks(dtos)
        } else result.sendResult(mutableListOf())
    }

    private fun addPlaylists(
        dtos: List<PlaylistDTO>?,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        if (dtos != null) {
            val appIndexItems = mutableListOf<Indexable>()
            val mediaItems = mutableListOf<MediaItem>()
            dtos.forEach {
                // For example, a playlist with 12 trackIds shows "12 Tracks". Playlists are
                // flagged playable here, though search results mark them browsable.
                val subtitle = "${it.trackIds.size} Tracks"
                val bundle = Bundle()
                bundle.putSerializable(MediaConstants.instance.rawType, it)
                addMediaItem(
                    mediaItems,
                    it.id,
                    it.name,
                    it.image,
                    subtitle,
                    MediaItem.FLAG_PLAYABLE, bundle, putRawData
                )
                appIndexItems += playlistAppIndex(it)
            }
            indexItems(appIndexItems)
            result.sendResult(mediaItems)
        } else result.sendResult(mutableListOf())
    }

    // Type codes follow the media id prefixes: 0 artist, 1 album, 2 track, 3 playlist
    private fun searchResults(
        dto: SearchDTO?,
        result: Result<List<MediaItem>>,
        putRawData: Boolean
    ) {
        if (dto != null) {
            val mediaItems = mutableListOf<MediaItem>()
            // Items are appended group by group, albums first, then tracks, artists and playlists,
            // so the result keeps that order regardless of relevance.
            dto.albums.forEach { albumSearch ->
                val bundle = Bundle().also {
                    it.putSerializable(MediaConstants.instance.rawType, albumSearch)
                    it.putInt(MediaConstants.instance.typeKey, 1)
                }
                addMediaItem(
                    mediaItems,
                    "5${albumSearch.id}",
                    albumSearch.name,
                    albumSearch.image,
                    searchItemDisplayArtist(albumSearch),
                    MediaItem.FLAG_BROWSABLE,
                    bundle,
                    putRawData
                )
            }
            dto.tracks.forEach { trackSearch ->
                val bundle = Bundle().also {
                    it.putSerializable(MediaConstants.instance.rawType, trackSearch)
                    it.putInt(MediaConstants.instance.typeKey, 2)
                }
                addMediaItem(
                    mediaItems,
                    trackSearch.id,
                    trackSearch.name,
                    trackSearch.image,
                    searchItemDisplayArtist(trackSearch),
                    MediaItem.FLAG_PLAYABLE,
                    bundle,
                    putRawData
                )
            }
            dto.artists.forEach { artistSearch ->
                val bundle = Bundle().also {
                    it.putSerializable(MediaConstants.instance.rawType, artistSearch)
                    it.putInt(MediaConstants.instance.typeKey, 0)
                }
                // Artists and playlists from search get an empty subtitle, while albums and tracks
                // use searchItemDisplayArtist.
                addMediaItem(
                    mediaItems,
                    artistSearch.id,
                    artistSearch.name,
                    artistSearch.image,
                    "",
                    MediaItem.FLAG_BROWSABLE,
                    bundle,
                    putRawData
                )
            }
            dto.playlists.forEach { playlistSearch ->
                val bundle = Bundle().also {
                    it.putSerializable(MediaConstants.instance.rawType, playlistSearch)
                    it.putInt(MediaConstants.instance.typeKey, 3)
                }
                addMediaItem(
                    mediaItems,
                    playlistSearch.id,
                    playlistSearch.name,
                    playlistSearch.image,
                    "",
                    MediaItem.FLAG_BROWSABLE,
                    bundle,
                    putRawData
                )
            }
            // A null SearchDTO, as from a failed request, sends an empty list, the same way the
            // other builders do.
            result.sendResult(mediaItems)
        } else result.sendResult(mutableListOf())
    }
}
