/*
 * With track numbers 4 and 1, the item with 1 comes first because a's number is compared to b's;
 * compareValues puts a null number ahead of every other.
 */
package com.elviza.play.ui.activity

import com.elviza.play.dto.TrackDTO
import com.elviza.play.model.MediaItem
import java.util.Comparator

class TrackNumberComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
            (a as MediaItem) // ascending order
                    .let { (it.extra as TrackDTO).trackNumber },
            (b as MediaItem)
                    .let { (it.extra as TrackDTO).trackNumber })
}
