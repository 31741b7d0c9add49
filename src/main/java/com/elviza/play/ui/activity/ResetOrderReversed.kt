/*
 * Zeroes each sortOrder and returns the tracks reversed in a new list, leaving the input's order
 * alone.
 */
package com.elviza.play.ui.activity

import com.elviza.play.model.MediaItem

internal val ResetOrderReversed = { tracks: List<MediaItem> ->

    tracks
            .forEach { it.sortOrder = 0 }
    tracks
            .reversed()

}
