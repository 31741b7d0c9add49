/*
 * Runs ExoPlayer's foreground download service, taking its DownloadManager and notification helper
 * from a coordinator that the application supplies. The coordinator must be fetched in onCreate
 * before the base onCreate runs, because the base class asks for the download manager and
 * scheduler during its own creation. Progress shows in the foreground notification. A nested
 * listener posts each failed download as a separate notification with an id that counts upward.
 */
package com.elviza.play.media.offline

import android.app.Notification
import android.content.Context
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util
import com.elviza.play.media.AppCallbackData
import com.elviza.play.media.R
import org.greenrobot.eventbus.EventBus

/**
 * Foreground notification id 1 must differ from the failure ids, which start at notificationIdBase
 * + 1 = 2.
 */
class ElvizaDownloadService : DownloadService(1, DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", R.string.download_channel_name, 0) {

    /**
     * Set only in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadCoordinator: DownloadProvider
    private val jobId = 1
    private val notificationIdBase = 1

    override fun getDownloadManager(): DownloadManager {
        val downloadManager = downloadCoordinator.downloadManager
        val notificationHelper = downloadCoordinator.notificationHelper
        // Each call attaches another failure listener to the coordinator's manager before handing
        // the manager to the base class.
        downloadManager.addListener(
            DownloadNotificationListener(this, notificationHelper, notificationIdBase + 1))
        return downloadManager
    }

    /**
     * PlatformScheduler uses JobScheduler, which exists only from API 21, so older devices get no
     * scheduler.
     */
    override fun getScheduler(): Scheduler? =
        if (Util.SDK_INT >= 21) PlatformScheduler(this, jobId) else null

    /**
     * Passes notMetRequirements through so the progress notification can reflect unmet conditions;
     * the two nulls leave out a content intent and message.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        return downloadCoordinator.notificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_stat_name,
            null,
            null,
            downloads,
            notMetRequirements)
    }

    override fun onCreate() {
        // Must precede super.onCreate(), which calls getDownloadManager() and would otherwise hit
        // the uninitialized field.
        downloadCoordinator = (application as AppCallbackData).getDownloadCoordinator()
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private class DownloadNotificationListener(
        context: Context,
        private val notificationHelper: DownloadNotificationHelper,
        private var nextNotificationId: Int) : DownloadManager.Listener {

        /**
         * Keeps the application context rather than the service, since the listener stays attached
         * to the download manager.
         */
        private val context: Context = context.applicationContext

        // Posts a separate notification, with its own id, for each failed download.
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            // Other state changes, including completion, post nothing.
            if (download.state == Download.STATE_FAILED) {
                val notification = notificationHelper.buildDownloadFailedNotification(
                    context, R.drawable.ic_download_status, null, Util.fromUtf8Bytes(download.request.data)
                )
                // Post-increment gives the first failure id 2, the next 3, and so on. Because ids
                // are never reused, earlier failure notifications stay visible.
                NotificationUtil.setNotification(context, nextNotificationId++, notification)
            }
        }
    }
}
