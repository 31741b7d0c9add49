/*
 * Sets every track's sortOrder to 0, then returns a new, reversed list of them.
 */
package com.elviza.play.ui.activity

import com.elviza.play.model.MediaItem

internal val ResetOrder = { tracks: List<MediaItem> ->

    tracks
            .forEach { it.sortOrder = 0 }
    tracks
            .reversed()

}
