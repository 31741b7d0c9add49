/*
 * Marks every track with sortOrder 2 and returns a copy sorted by TrackDateComparator, newest
 * first.
 */
package com.elviza.play.ui.activity

import com.elviza.play.model.MediaItem

internal val SortByDateAction = { tracks: List<MediaItem> ->

    tracks.forEach { it.sortOrder = 2 }
    tracks
            .sortedWith(TrackDateComparator())
}
