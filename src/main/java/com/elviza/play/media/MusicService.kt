/*
 * Plays audio through an ExoPlayer and exposes it to controllers and browsing clients through a
 * MediaSession. onCreate wires the pieces in order: the session, a controller on that session
 * whose callback drives the foreground notification and play counting, an HTTP client with a disk
 * cache that feeds the data source, and a MediaSessionConnector that hands preparation and queue
 * navigation to helpers built on the media catalog. Browse and search requests are answered
 * asynchronously by the catalog. EventBus events refresh download status and offline tracks.
 * Per-track play counts are stored as JSON in the default shared preferences and reported to a
 * tracking API when a user is signed in.
 */
package com.elviza.play.media

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import androidx.media.AudioAttributesCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.preference.PreferenceManager
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elviza.play.dto.PlatformEnum
import com.elviza.play.dto.TrackDTO
import com.elviza.play.dto.TrackingDTO
import com.elviza.play.media.api.MediaCatalog
import com.elviza.play.media.api.MediaApiFactory
import com.elviza.play.media.model.AccountModel
import com.elviza.play.media.extras.CallbackTask
import com.elviza.play.media.extras.JobTask
import com.elviza.play.media.player.AudioFocusPlayer
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MusicService : MediaBrowserServiceCompat() {
    /**
     * Assigned in the init block; it must exist before the lazy player is first built, because the
     * player factory reads it.
     */
    private val audioAttributes: AudioAttributesCompat
    /**
     * True once startForeground has been called and not yet undone; updateNotification reads it to
     * choose between entering the foreground and just re-posting the notification.
     */
    private var isForeground: Boolean = false
    private lateinit var mediaSource: MediaCatalog
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mClientPackageName: String
    private lateinit var notificationManager: NotificationManagerCompat
    private lateinit var notificationBuilder: NotificationBuilder
    private lateinit var mediaController: MediaControllerCompat
    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiver
    private lateinit var packageValidator: PackageValidator

    /**
     * Built lazily because getSystemService needs the service's base context, which is not
     * attached while the object is being constructed; the first access is in onCreate, when the
     * playback preparer is built.
     */
    private val player: ExoPlayer by lazy<ExoPlayer> {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        AudioRenderersFactory.getPlayer(audioAttributes, audioManager, this@MusicService)
    }

    // Audio attributes for music playback, handed to the player for audio focus.
    init {
        val builder = AudioAttributesCompat.Builder()
        builder.setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
        builder.setUsage(AudioAttributesCompat.USAGE_MEDIA)
        audioAttributes = builder.build()
    }

    override fun onCreate() {
        super.onCreate()

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Build a PendingIntent that can be used to launch the UI.
        val sessionActivityPendingIntent =
                packageManager
                ?.getLaunchIntentForPackage(packageName)
                .let { sessionIntent ->
                    PendingIntent.getActivity(this, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE)
                }

        // Create a new MediaSession.
        mediaSession =
                MetadataSession(this, "MusicService").apply {
                    setSessionActivity(sessionActivityPendingIntent)
                    // Lets controllers send queue commands to the session.
                    setFlags(MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)
                    isActive = true
                }

        // Publishing the token lets browsing clients connect to this session once onGetRoot has
        // accepted them.
        sessionToken = mediaSession.sessionToken

        // A controller on the service's own session; its callback receives every metadata and
        // playback-state change, which feeds updateNotification and the play counter.
        mediaController = MediaControllerCompat(this, mediaSession).also {
            it.registerCallback(PlaybackCallback())
        }

        notificationBuilder = NotificationBuilder(this)
        notificationManager = NotificationManagerCompat.from(this)
        // Bound to the session token; it is registered only while playback is buffering or playing
        // (see updateNotification).
        becomingNoisyReceiver = BecomingNoisyReceiver(this, mediaSession.sessionToken)

        mediaSource = MediaCatalog(this)

        val builder = OkHttpClient.Builder()
        val cacheDirectory = File(cacheDir, "ok-media-cache")

        // Disk cache of 500 × 1024 × 1024 = 524,288,000 bytes under the app's cache directory.
        builder.cache(Cache(cacheDirectory, 500L * 1024 * 1024))
        val client = builder.build()

        val cacheControlBuilder = CacheControl.Builder()
        // This header is attached to requests made through the data source, so a cached response
        // of any age is accepted instead of going back to the network.
        cacheControlBuilder.maxStale(Int.MAX_VALUE, TimeUnit.SECONDS)
        val cacheControl = cacheControlBuilder.build()

        // The string is passed as the user agent for media requests.
        val okHttpFactory = OkHttpDataSourceFactory(client, "elviza.next", cacheControl)

        // The application object must be an AppCallbackData or the cast throws; its download
        // coordinator wraps the HTTP factory, and the preparer loads media through the result.
        val dataSourceFactory = (application as AppCallbackData)
            .downloadCoordinator
            .createDataSourceFactory(okHttpFactory)

        // ExoPlayer will manage the MediaSession for us.
        MediaSessionConnector(mediaSession).also { connector ->
            connector.setPlaybackPreparer(
                    MusicPlaybackPreparer(
                            mediaSource,
                            player,
                            dataSourceFactory
                    )
            )
            // The connector forwards session commands to the player and mirrors the player's state
            // into the session, which is what reaches PlaybackCallback.
            connector.setPlayer(player)
            connector.setQueueNavigator(
                    MediaQueueManager(
                            mediaSession,
                            mediaSource
                    )
            )
        }

        // Consulted in onGetRoot to decide which root a connecting client receives.
        packageValidator = PackageValidator(
                this,
                ValidatorConfig.ALLOWED_CALLERS
        )
        // The new singles go to App Indexing whenever the catalogue service starts.
        AppIndexingService.enqueue(this)
    }

    /**
     * The session is deactivated before it is released; the player is released after it, and the
     * EventBus registration from onCreate is undone.
     */
    override fun onDestroy() {
        mediaSession.run {
            isActive = false
            release()
        }
        player.release()

        EventBus.getDefault().unregister(this)
    }

    /**
     * When the task is swiped away, playback stops and the queue is emptied; the resulting state
     * change reaches updateNotification through the controller callback, which leaves the
     * foreground.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)

        player.run { stop(); clearMediaItems() }
    }

    override fun onGetRoot(
            clientPackageName: String,
            clientUid: Int,
            rootHints: Bundle?
    ): BrowserRoot? {
        // Only the most recent caller of onGetRoot is kept here; onLoadChildren asks which client
        // is loading.
        this.mClientPackageName = clientPackageName
        // Known callers get the root "/", the others "@empty@"; both receive the same extras, and
        // the root id is what later comes back to onLoadChildren as parentMediaId.
        val isKnownCaller = packageValidator.isKnownCaller(clientPackageName, clientUid)
        val rootExtras = Bundle().apply {
            putBoolean("android.media.browse.SEARCH_SUPPORTED", true)
            putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)

            // Browsable items as a grid, playable items as a list.
            putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
            putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
        }
        return if (isKnownCaller) {
            BrowserRoot("/", rootExtras)
        }
        else {
            BrowserRoot("@empty@", rootExtras)
        }
    }

    override fun onLoadChildren(
            parentMediaId: String,
            result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // The media source sends the children itself.
        result.detach()
        // currentBrowserInfo is only valid during a browser callback such as this one; the flag is
        // true only when the requesting package is com.elviza.play itself.
        mediaSource.onLoadChildren(parentMediaId, result, currentBrowserInfo.packageName == "com.elviza.play")
    }

    override fun onSearch(
            query: String,
            extras: Bundle?,
            result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // whenReady returns a Boolean: when it is false the result is detached so the callback can
        // send it later; when it is true no detach is done and the callback is taken to have sent
        // the result already.
        if (!mediaSource.whenReady { initialized ->
                    if (initialized) {
                        // Browsable and playable flags are stored in the metadata as a long and
                        // narrowed to the Int MediaItem expects; a stored 2, for example, becomes
                        // FLAG_PLAYABLE.
                        result.sendResult(mediaSource.search(
                                query,
                                extras ?: Bundle.EMPTY
                        ).map { metadata ->
                            MediaBrowserCompat.MediaItem(
                                    metadata.description,
                                    metadata.getLong(
                                                    "com.elviza.play.media.METADATA_KEY_UAMP_FLAGS"
                                            )
                                            .toInt()
                            )
                        })
                    } else result.sendResult(null)
                }) {
            result.detach()
        }
    }

    @Subscribe
    fun onAccountDataChanged(accountModel: AccountModel) {
        // Each value is base64 text decoded to UTF-8, keyed as received; malformed base64 makes
        // Base64.decode throw, which ends the handler before refreshDownloadStatus is reached.
        val resultHash = HashMap<String, String>()
        for ((key, base64) in accountModel.tracks) {
            val decoded = Base64.decode(base64, Base64.DEFAULT)
            resultHash[key] = String(decoded, Charsets.UTF_8)
        }

        mediaSource.refreshDownloadStatus(resultHash)
    }

    @Subscribe
    fun onAddOfflineTracks(tracks: List<TrackDTO>) {
        mediaSource.syncTracks(tracks)
    }

    /**
     * Decides foreground state and the notification from one playback state. Nothing happens until
     * the controller has metadata. A notification is built for every state except STATE_NONE, so
     * buffering and playing always have one to hand to startForeground.
     */
    private fun updateNotification(state: PlaybackStateCompat) {
        object: CallbackTask<Unit>(null) {
            override fun computeResult() {
                val updatedState = state.state
                if (mediaController.metadata == null) {
                    return
                }

                val notification =
                        if (updatedState != PlaybackStateCompat.STATE_NONE) {
                            val sessionToken = mediaSession.sessionToken
                            notificationBuilder.buildNotification(sessionToken)
                        }
                        else {
                            null
                        }

                when (updatedState) {
                    PlaybackStateCompat.STATE_BUFFERING,
                    PlaybackStateCompat.STATE_PLAYING -> {
                        becomingNoisyReceiver.register()
                        if (!isForeground) {
                            if (Build.VERSION.SDK_INT < 26) {
                                // The service starts itself so it keeps running after browsing
                                // clients unbind; from API 26 a service started this way must call
                                // startForeground soon after, which the next step does.
                                startService(
                                        Intent(applicationContext, this@MusicService.javaClass)
                                )
                            }
                            else {
                                startForegroundService(
                                        Intent(applicationContext, this@MusicService.javaClass)
                                )

                            }
                            startForeground(45881, notification)
                            isForeground = true
                        } else if (notification != null) {
                            // Already in the foreground: only the notification content is
                            // refreshed.
                            notificationManager.notify(45881, notification)
                        }
                    }
                    else -> {
                        // Paused, stopped, error and none all land here. Nothing is done unless
                        // the service is in the foreground, so a pause while already in the
                        // background leaves the notification as it was.
                        becomingNoisyReceiver.unregister()

                        if (isForeground) {
                            // false keeps the notification showing while the service leaves the
                            // foreground, so a paused notification stays but can be dismissed.
                            stopForeground(false)
                            isForeground = false
                            if (updatedState == PlaybackStateCompat.STATE_NONE) {
                                // STATE_NONE means there is nothing to play, so the service stops
                                // itself and (below) removes the notification.
                                stopSelf()
                            }
                            if (notification != null) {
                                notificationManager.notify(45881, notification)
                            } else {
                                stopForegroundNotification()
                            }
                        }
                    }
                }
            }
        }.execute()
    }

    private fun stopForegroundNotification() {
        // true removes the notification together with the foreground state.
        stopForeground(true)
    }

    private inner class PlaybackCallback : MediaControllerCompat.Callback() {
        private val playCounter = PlayCounter()

        /**
         * The notification is refreshed with the current state because its content comes from the
         * new metadata; counting happens whether or not a state exists.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val playbackState = mediaController.playbackState
            if (playbackState != null) {
                updateNotification(playbackState)
            }

            playCounter.onTrackChanged(metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state != null) {
                updateNotification(state)
            }
        }

        /**
         * Play counts are reported when the session goes away.
         */
        override fun onSessionDestroyed() {
            super.onSessionDestroyed()

            playCounter.syncPlayCounts()
        }
    }

    /**
     * Counts a play once a new media id has been current for 30 seconds, timed from the metadata
     * change and not from the playback state. Counts live as a JSON map from media id to count
     * under "count_tracks" and are reported by syncPlayCounts.
     */
    private inner class PlayCounter {
        /**
         * Null while no timer exists; a timer that has finished stays set until the next track
         * change clears it.
         */
        private var countdownTimer: CountDownTimer? = null
        private var lastMediaId: String? = null
        /**
         * True from sending a report until its response or failure arrives; blocks overlapping
         * reports.
         */
        private var syncing = false

        fun onTrackChanged(metadata: MediaMetadataCompat?) {
            metadata?.let {
                // A repeated id, for example metadata set again after artwork is loaded, does not
                // restart the timer; null metadata is ignored, and the running timer continues.
                if (lastMediaId != it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
                    // Stopped first because startTimer does nothing while a timer object exists.
                    stopTimer()
                    startTimer()
                    lastMediaId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                }
            }
        }

        private fun startTimer() {
            countdownTimer ?: run {
                countdownTimer = object: CountDownTimer(
                    30_000, 1_000
                ) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        // lastMediaId is set right after the timer starts, and the timer is
                        // cancelled on every id change, so this is the id that started it; the
                        // empty map means nothing is subtracted.
                        updateCounts(lastMediaId, hashMapOf())
                    }
                }.start()
            }
        }

        private fun stopTimer() {
            countdownTimer?.let {
                it.cancel()
                countdownTimer = null
            }
        }

        fun syncPlayCounts() {
            val gson = Gson()
            val preferences = PreferenceManager.getDefaultSharedPreferences(this@MusicService)
            val jsonCounts = preferences.getString("count_tracks", "")
            val countsTypeToken = object: TypeToken<HashMap<String, Long>>() { }.type

            // A missing or empty preference gives an empty map instead of a parse.
            val countHash = if (jsonCounts.isNullOrEmpty()) HashMap() else
                gson.fromJson<HashMap<String, Long>>(jsonCounts, countsTypeToken)

            val authInstance = FirebaseAuth.getInstance()
            // While signed out, or while a report is in flight, nothing is sent, and the stored
            // counts are kept.
            if (authInstance.currentUser == null || syncing) {
                return;
            }
            // Set before the call is enqueued and cleared in both callbacks.
            syncing = true
            val user = FirebaseAuth.getInstance().getCurrentUser()!!;
            // The whole stored map is sent as one snapshot; countHash is kept, and on success it
            // is what updateCounts subtracts.
            val dto = TrackingDTO(
                    user.uid, countHash,
                    hashMapOf(),
                    PlatformEnum.ANDROID_NATIVE);

            MediaApiFactory.instance.createApiService()
                    .reportTracking(dto).enqueue(
                        object: Callback<Void> {
                            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                                syncing = false
                                // The snapshot that was sent is subtracted rather than the store
                                // being cleared, so plays counted while the request was in flight
                                // survive. For example, stored {a:3} and sent {a:3}, then a is
                                // played once more to give {a:4}; afterwards {a:1} remains. A
                                // refused report keeps its counts for the next attempt.
                                if (response.isSuccessful) updateCounts(null, countHash)
                            }

                            override fun onFailure(call: Call<Void>, t: Throwable) {
                                syncing = false
                                // Counts stay stored for the next attempt.
                            }
                        })
        }

        /**
         * Read-modify-write of the stored map: adds one play for mediaId when given, subtracts
         * sentCounts, saves, and then may trigger a report. For example, stored {a:1} and b's
         * timer fires: the map becomes {a:1,b:1}, the sum is 2, so syncPlayCounts runs.
         */
        private fun updateCounts(mediaId: String?, sentCounts: HashMap<String, Long>) {
            val gson = Gson()
            val preferences = PreferenceManager.getDefaultSharedPreferences(this@MusicService)
            val jsonCounts = preferences.getString("count_tracks", "")
            val countsTypeToken = object: TypeToken<HashMap<String, Long>>() { }.type

            val countHash = if (jsonCounts.isNullOrEmpty()) HashMap() else
                gson.fromJson<HashMap<String, Long>>(jsonCounts, countsTypeToken)

            // A null mediaId (the call after a successful report) only subtracts. For example,
            // {a:2} with mediaId a becomes {a:3}, and a new id c gets 1.
            mediaId?.let {
                if (countHash.containsKey(mediaId)) {
                    val oldValue = countHash[mediaId]!!
                    countHash[mediaId] = oldValue + 1
                }
                else {
                    countHash[mediaId] = 1
                }
            }

            // Subtract what has been sent; fully sent tracks are dropped.
            for (key in sentCounts.keys) {
                // Sent keys that are no longer stored are skipped, so no negative counts appear.
                if (countHash.containsKey(key)) {
                    val totalCount = countHash[key]!!
                    val sentCount = sentCounts[key]!!

                    if (totalCount - sentCount < 1) {
                        countHash.remove(key)
                    }
                    else {
                        countHash[key] = countHash[key]!! - sentCounts[key]!!
                    }
                }
            }
            val preferenceEdit = preferences.edit()
            preferenceEdit.putString("count_tracks", gson.toJson(countHash))
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so the next read sees the new map.
            preferenceEdit.apply()

            // A single stored play does not trigger a report; two or more do. After a successful
            // report this can start the next report for whatever remains.
            if (countHash.values.sum() > 1) {
                syncPlayCounts()
            }
        }

    }

    /**
     * A session whose setMetadata runs as a JobTask, which may swap the given metadata for a
     * reloaded copy before publishing it.
     */
    private inner class MetadataSession(
            context: Context,
            tag: String
    )
        : MediaSessionCompat(context, tag) {
        override fun setMetadata(mediaMetadataCompat: MediaMetadataCompat?) {
            JobTask {
                var metadata = mediaMetadataCompat
                // Metadata without artwork is reloaded from the media source.
                if (
                        metadata != null
                        && metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) == null
                        && metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null
                ) {
                    // Replaces the metadata with what the catalog loads for the same media id; the
                    // original is dropped.
                    metadata = mediaSource.loadMedia(
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    )
                }

                try {
                    // Exceptions thrown while publishing are caught here, so a failed update
                    // leaves the previous metadata in place.
                    super.setMetadata(metadata)
                } catch (ex: Exception) {
                    // Failed metadata updates are ignored.
                }
            }.execute()
        }
    }

    /**
     * Supplies a single MediaCodec audio renderer and no video, text or metadata renderers, so
     * only audio tracks can be played.
     */
    private class AudioRenderersFactory(private val context: Context) : RenderersFactory {
        override fun createRenderers(
                eventHandler: Handler,
                videoRendererEventListener: VideoRendererEventListener,
                audioRendererEventListener: AudioRendererEventListener,
                textRendererOutput: TextOutput,
                metadataRendererOutput: MetadataOutput
        ): Array<Renderer> =
                arrayOf(MediaCodecAudioRenderer(
                        context,
                        MediaCodecSelector.DEFAULT, eventHandler, audioRendererEventListener
                ))

        companion object {
            // Builds the ExoPlayer with this audio-only factory, a default track selector and
            // default load control, then wraps it in AudioFocusPlayer with the audio attributes
            // and AudioManager; the rest of the service works with the wrapper.
            fun getPlayer(
                audioAttributes: AudioAttributesCompat,
                audioManager: AudioManager,
                context: Context
            ): ExoPlayer {
                val renderersFactory = AudioRenderersFactory(context)
                val player = ExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(DefaultTrackSelector(context)).setLoadControl(DefaultLoadControl()).build()

                return AudioFocusPlayer(audioAttributes, audioManager, player)
            }
        }
    }
}
