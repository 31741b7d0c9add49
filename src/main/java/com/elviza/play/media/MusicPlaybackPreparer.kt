/*
 * Turns media session prepare requests into ExoPlayer queues built from the shared track list. A
 * media-ID request waits on musicSource.whenReady, finds the chosen track, records it as the
 * library's current media and builds a queue with selectTracks. The queue is then turned into a
 * media source with createMediaSource, prepared and seeked to the chosen track. Search requests
 * take their queue from musicSource.getChildren. Plain prepare reuses the media-ID path with the
 * first track.
 */
package com.elviza.play.media

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
import android.util.Log
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.upstream.DataSource
import com.elviza.play.media.extras.MediaConstants
import com.elviza.play.media.api.MediaItemList
import com.elviza.play.media.library.MediaLibrary
import com.elviza.play.media.mapping.MediaSourceKt.createMediaSource
import com.elviza.play.media.mapping.StringMatchKt.containsIgnoreCase

/**
 * musicSource must also be a MediaLibrary, because onPrepareFromMediaId casts it to one before
 * building a queue.
 */
class MusicPlaybackPreparer(
    private val musicSource: MediaItemList,
    private val exoPlayer: ExoPlayer,
    private val dataSourceFactory: DataSource.Factory
) : MediaSessionConnector.PlaybackPreparer {

    // The type in the extras picks the queue: 0 = same artist, 1 = same album, 3 = explicit track list, else all tracks.
    private fun selectTracks(mediaItem: MediaMetadataCompat, extras: Bundle?): List<MediaMetadataCompat> =
        when (extras?.takeIf { it.containsKey(MediaConstants.instance.typeKey) }?.getInt(MediaConstants.instance.typeKey) ?: -1) {
            // Items with no album match a chosen item with no album, because both getString calls
            // return null and null == null holds.
            1 -> musicSource
                .filter { it.getString(MediaMetadataCompat.METADATA_KEY_ALBUM) == mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ALBUM) }
                .sortedWith(AlbumTrackComparator())
            // The candidate's artist is passed first and the chosen item's artist second, so the
            // match is only as symmetric as containsIgnoreCase is.
            0 -> musicSource
                .filter { containsIgnoreCase(it.getString(MediaMetadataCompat.METADATA_KEY_ARTIST), mediaItem.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)) }
                .sortedWith(ArtistTrackComparator())
            // IDs are resolved in the order given, unknown IDs are dropped and repeated IDs repeat
            // the track; a missing ID list throws on the second !!.
            3 -> extras!!.getStringArrayList(MediaConstants.instance.listTrackType)!!.map { musicSourceId -> musicSource.firstOrNull { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == musicSourceId } }.filterNotNull()
            else -> musicSource.sortedWith(TrackNumberComparator())
        }

    /**
     * This is a bit mask of the advertised actions; prepare-from-URI is not included, in line with
     * the empty onPrepareFromUri.
     */
    override fun getSupportedPrepareActions(): Long =
            ACTION_PLAY_FROM_MEDIA_ID or
                    ACTION_PLAY_FROM_SEARCH or
                    ACTION_PREPARE_FROM_MEDIA_ID or
                    ACTION_PREPARE_FROM_SEARCH

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        musicSource.whenReady {
            val mediaMetadata = musicSource.firstOrNull { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
            // When the ID is unknown, only a warning is logged and the player keeps whatever queue
            // it had.
            if (mediaMetadata == null) {
                Log.w("MediaSessionHelper", "Content not found: MediaID=$mediaId")
            }
            else {
                (musicSource as MediaLibrary).currentMedia = mediaMetadata
                // The chosen item is taken from musicSource, so in the album, artist and
                // all-tracks cases it is in the queue and the seek index lands on it.
                val filteredItems = selectTracks(mediaMetadata, extras)
                val trackSources = createMediaSource(filteredItems, dataSourceFactory)
                // This is the chosen item's position in the player's queue, which skips the items
                // without a media URI. For example, album tracks numbered 1 to 5, track 1 without
                // a URI, with track 3 chosen give index 1.
                val initialWindowIndex = filteredItems.takeWhile { it != mediaMetadata }
                    .count { !it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).isNullOrEmpty() }
                // Preparing with a new source resets the position, so the seek must come after it
                // to start at the chosen track, at 0 ms.
                exoPlayer.prepare(trackSources)
                exoPlayer.seekTo(initialWindowIndex, 0)
                exoPlayer.playWhenReady = playWhenReady
            }
        }
    }

    /**
     * With an empty source nothing happens; otherwise the first item's own description extras
     * choose the queue type.
     */
    override fun onPrepare(playWhenReady: Boolean) {
        musicSource.firstOrNull()?.let {
            onPrepareFromMediaId(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), playWhenReady, it.description.extras)
        }
    }

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {}

    /**
     * No seek follows, so playback starts at the first search result.
     */
    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
        musicSource.whenReady {
            val filteredItems = musicSource.getChildren(query, extras ?: Bundle.EMPTY)
            // An empty result leaves the current player queue untouched.
            if(!filteredItems.isEmpty()) {
                val trackSources = createMediaSource(filteredItems, dataSourceFactory)
                exoPlayer.prepare(trackSources)
                exoPlayer.playWhenReady = playWhenReady
            }
        }
    }

    /**
     * Returning false reports every custom command as unhandled.
     */
    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean = false

    /**
     * Sorts by track number ascending; getLong gives 0 for a missing number, so unnumbered tracks
     * sort first. sortedWith is stable, so equal numbers keep source order.
     */
    class AlbumTrackComparator : Comparator<MediaMetadataCompat> {
        override fun compare(o1: MediaMetadataCompat, o2: MediaMetadataCompat): Int = compareValues(o1.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER), o2.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER))
    }
    /**
     * Same ordering as AlbumTrackComparator, so an artist's tracks interleave by number across
     * albums, e.g. 1, 1, 2, 2.
     */
    class ArtistTrackComparator : Comparator<MediaMetadataCompat> {
        override fun compare(o1: MediaMetadataCompat, o2: MediaMetadataCompat): Int = compareValues(o1.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER), o2.getLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER))
    }
    /**
     * Same track-number ordering, used for the all-tracks queue.
     */
    class TrackNumberComparator : Comparator<MediaMetadataCompat> {
        override fun compare(o1: MediaMetadataCompat, o2: MediaMetadataCompat): Int = compareValues(o1.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER), o2.getLong(
            MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER))
    }
}
