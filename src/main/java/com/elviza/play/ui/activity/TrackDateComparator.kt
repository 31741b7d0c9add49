/*
 * Puts the track with the later releasedDate first by comparing b's date against a's;
 * compareValues ranks a null date below any other, so it sorts last.
 */
package com.elviza.play.ui.activity

import com.elviza.play.dto.TrackDTO
import com.elviza.play.model.MediaItem
import java.util.Comparator

class TrackDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
            (b as MediaItem)
                    .let { (it.extra as TrackDTO).releasedDate },
            (a as MediaItem)
                    .let { (it.extra as TrackDTO).releasedDate })
}
