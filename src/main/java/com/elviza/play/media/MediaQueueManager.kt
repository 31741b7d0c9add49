package com.elviza.play.media

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.elviza.play.media.api.MediaCatalog
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * The session's queue from the player's timeline; each item's description is the tag that
 * MediaSourceKt gave its source.
 */
class MediaQueueManager(
    mediaSession: MediaSessionCompat,
    mediaSource: MediaCatalog
) : TimelineQueueNavigator(mediaSession) {
    /**
     * Every queue item must carry a local configuration whose tag is a MediaDescriptionCompat.
     * Otherwise the !! or the cast throws.
     */
    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat =
        player.currentTimeline.getWindow(windowIndex, Timeline.Window())
            .mediaItem.localConfiguration!!.tag as MediaDescriptionCompat
}
