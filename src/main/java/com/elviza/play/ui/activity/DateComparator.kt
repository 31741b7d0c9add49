/*
 * Orders media items newest first by releasedDate, taken from a TrackDTO extra or else from an
 * AlbumDTO extra, so tracks and albums can share one sorted list; compareValues ranks a null date
 * lowest, so it ends up last.
 */
package com.elviza.play.ui.activity

import com.elviza.play.dto.AlbumDTO
import com.elviza.play.dto.TrackDTO
import com.elviza.play.model.MediaItem
import java.util.Comparator

class DateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues(
            (b as MediaItem)
                    .let { if (it.extra is TrackDTO) (it.extra as TrackDTO).releasedDate
                           else (it.extra as AlbumDTO).releasedDate
                    },
            (a as MediaItem)
                    .let { if (it.extra is TrackDTO) (it.extra as TrackDTO).releasedDate
                           else (it.extra as AlbumDTO).releasedDate
                    })
}
