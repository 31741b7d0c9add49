/*
 * Inserts the receiver track through the DetailActivity's track repository; as a suspend function
 * it runs only inside a coroutine or another suspend function.
 */
package com.elviza.play.ui.activity

import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.offline.DownloadTracker

internal suspend fun TrackDTO.saveTrackCoroutine(activity: DetailActivity,
                                                 wasSuccessfulDownload: Boolean,
                                                 trackDownloader: DownloadTracker) {

    activity.getTrackRepository().insertTrack(this)
}
