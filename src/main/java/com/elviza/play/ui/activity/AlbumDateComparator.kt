/*
 * Sorts albums newest first by comparing b's releasedDate against a's; an item whose extra is not
 * an AlbumDTO throws ClassCastException.
 */
package com.elviza.play.ui.activity

import com.elviza.play.dto.AlbumDTO
import com.elviza.play.model.MediaItem
import java.util.Comparator

class AlbumDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
            (b as MediaItem)
                    .let { (it.extra as AlbumDTO).releasedDate },
            (a as MediaItem)
                    .let { (it.extra as AlbumDTO).releasedDate })
}
