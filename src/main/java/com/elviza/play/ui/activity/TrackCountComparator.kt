/*
 * With counts of 3 and 7, the item with 7 comes first because b's count is compared against a's;
 * an extra that is not a TrackDTO throws ClassCastException.
 */
package com.elviza.play.ui.activity

import com.elviza.play.dto.TrackDTO
import com.elviza.play.model.MediaItem
import java.util.Comparator

class TrackCountComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
            (b as MediaItem) // descending order
                    .let { (it.extra as TrackDTO).count },
            (a as MediaItem)
                    .let { (it.extra as TrackDTO).count })
}
