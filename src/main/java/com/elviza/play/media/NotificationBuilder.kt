/*
 * Turns a media session's current state into a media-style notification with previous, play or
 * pause, and next buttons. On API 26 and above, buildNotification first creates the notification
 * channel. It then reads metadata and playback state through a MediaControllerCompat built from
 * the token. Each button is made by action as a media-button PendingIntent that
 * MediaButtonReceiver turns back into a playback action on the session. Each call yields a fresh
 * snapshot, and nothing here updates it later.
 */
package com.elviza.play.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

/** Builds the now-playing notification from the session: track, cover, previous/play-pause/next. */
class NotificationBuilder(private val context: Context) {
    /**
     * The channel creation and the builder share this id, so on API 26 and above the notification
     * lands in the channel that was just created.
     */
    private val channelId = "com.elviza.play.media.NOW_PLAYING"

    /**
     * icon is a drawable id, title a string resource id, and action a PlaybackStateCompat ACTION_*
     * flag that the pending intent carries as the matching media key.
     */
    private fun action(icon: Int, title: Int, action: Long) = NotificationCompat.Action(
        icon, context.getString(title),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, action)
    )

    fun buildNotification(sessionToken: MediaSessionCompat.Token): Notification {
        // Creating a channel that already exists with this id is harmless, so it runs on every
        // build.
        if (Build.VERSION.SDK_INT >= 26) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(channelId,
                    context.getString(R.string.now_playing_channel), NotificationManager.IMPORTANCE_LOW))
        }
        val controller = MediaControllerCompat(context, sessionToken)
        val description = controller.metadata.description
        // Buffering counts as playing, so the middle button offers pause while a track loads.
        // STATE_BUFFERING gives ACTION_PAUSE, while STATE_PAUSED or STATE_NONE gives ACTION_PLAY.
        val playing = controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                controller.playbackState.state == PlaybackStateCompat.STATE_BUFFERING
        // setShowActionsInCompactView(0, 1, 2) indexes the addAction order: previous, play or
        // pause, next. setOnlyAlertOnce keeps updates of an already posted notification silent.
        return NotificationCompat.Builder(context, channelId)
            .addAction(action(android.R.drawable.ic_media_previous, R.string.previous,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(if (playing)
                action(android.R.drawable.ic_media_pause, R.string.pause, PlaybackStateCompat.ACTION_PAUSE)
            else
                action(android.R.drawable.ic_media_play, R.string.play, PlaybackStateCompat.ACTION_PLAY))
            .addAction(action(android.R.drawable.ic_media_next, R.string.next,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setStyle(MediaStyle().setMediaSession(sessionToken).setShowActionsInCompactView(0, 1, 2))
            .setContentIntent(controller.sessionActivity)
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(description.iconBitmap)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setOnlyAlertOnce(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }
}
