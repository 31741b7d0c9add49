/*
 * Exercises offline downloads end to end under Robolectric. Each test starts its own stub server,
 * asks the app's download tracker to fetch one HLS track, and hands the start intent the tracker
 * sends to an ElvizaDownloadService that the test builds. setUp fakes a validated network and an
 * MP3 decoder that turns every frame into silence, and until steps the main looper's clock while
 * the download threads run in real time. The tests check the finished cache, offline playback
 * through the app's HLS source over that cache, removal, and the progress and failure
 * notifications. tearDown destroys the service, stops the server and releases the download manager
 * and cache.
 */
package com.elviza.play.media.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import com.elviza.play.media.AppCallbackData;
import com.elviza.play.media.mapping.MediaSourceKt;
import com.elviza.play.stubserver.StubServer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.MimeTypes;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Downloads for offline listening: the app's DownloadTracker, DownloadProvider and
 *  ElvizaDownloadService against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's coordinator provides the tracker, the manager, the cache and the data source
     * factory that every test here uses.
     */
    private final DownloadProvider provider = ((AppCallbackData) app).getDownloadCoordinator();
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and stops it in
     * tearDown.
     */
    private final StubServer server = StubServer.start(0);
    private final Uri track = Uri.parse(server.baseUrl() + "/media/track/trk104.m3u8"); // 30 s, 3 segments
    private ServiceController<ElvizaDownloadService> service;

    @Before
    public void setUp() {
        // The host's network is up and validated (DownloadManager's default requirement).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the active network, which is the one the download
        // requirements check.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The device's MP3 decoder: each frame comes out as 1152 stereo 16-bit samples of silence.
        // ExoPlayer keeps the decoder list it first finds: cleared, as other tests have other decoders.
        MediaCodecUtil.clearDecoderInfoCache();
        // A decoder for stereo MP3 at 44100 Hz, registered in the codec list so ExoPlayer finds it
        // by mime type.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_MPEG, 44100, 2)).build())
                .build());
        ShadowMediaCodec.addDecoder("mp3.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            // Empty input buffers produce no output; each full one yields 1152 × 4 = 4608 bytes,
            // that is 1152 samples of two 16-bit channels.
            if (in.hasRemaining()) {
                in.position(in.limit());
                out.put(new byte[1152 * 4]);
            }
        }));
    }

    @After
    public void tearDown() {
        // Null when a test failed before it built the service.
        if (service != null) service.destroy();
        server.stop();
        // Clears the download services' shared helpers and releases the manager and cache, so the
        // next test's coordinator does not meet this one's.
        DownloadService.clearDownloadManagerHelpers();
        provider.getDownloadManager().release();
        provider.getDownloadCache().release();
    }

    /** Runs the main looper, and the clock with it, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any step, so a condition that already holds returns at
        // once; otherwise 50 ms of virtual time per step, with a 30 s limit in real time.
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); Thread.sleep(2)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The tracker prepares the track and sends ElvizaDownloadService the request. */
    private Intent requestDownload() throws InterruptedException {
        // The tracker prepares the track first, which needs the server, and then starts the
        // download service with its request.
        provider.getDownloadTracker().showDownloadDialog("Last Ferry", track);
        Intent[] sent = new Intent[1];
        // A one-element array holds the intent, since the lambda cannot assign a local variable.
        until(() -> (sent[0] = shadowOf(app).getNextStartedService()) != null);
        return sent[0];
    }

    private int state() {
        // The state of the first current download, or -1 when there is none.
        for (Download download : provider.getDownloadManager().getCurrentDownloads()) return download.state;
        return -1;
    }

    private void download() throws InterruptedException {
        // startCommand hands the tracker's intent to the service as start id 1.
        service = Robolectric.buildService(ElvizaDownloadService.class, requestDownload()).create().startCommand(0, 1);
        // Done once the manager has no current download left and the tracker counts the track as
        // downloaded.
        until(() -> provider.getDownloadManager().getCurrentDownloads().isEmpty() && provider.getDownloadTracker().isDownloaded(track));
    }

    @Test
    public void downloadsTheTrackIntoTheCache() throws Exception {
        assertFalse(provider.getDownloadTracker().isDownloaded(track));
        download();
        // The download index keys the track by its URI string.
        assertEquals(Download.STATE_COMPLETED, provider.getDownloadManager().getDownloadIndex().getDownload(track.toString()).state);
        assertEquals(4, provider.getDownloadCache().getKeys().size()); // the playlist and its 3 segments
    }

    @Test
    public void playsTheDownloadedTrackWhileTheServerIsStopped() throws Exception {
        download();
        // With the server stopped, every byte has to come from the download cache.
        server.stop();
        ExoPlayer player = new ExoPlayer.Builder(app).build();
        // MusicService's source: the track's HLS source over the download cache, OkHttp upstream
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.toString()).build();
        player.setMediaSource(MediaSourceKt.createHlsMediaSource(metadata,
                provider.createDataSourceFactory(new OkHttpDataSourceFactory(new OkHttpClient(), "elviza.next", null))));
        player.prepare();
        player.play();
        until(() -> player.getPlaybackState() == Player.STATE_ENDED || player.getPlayerError() != null);
        assertNull(player.getPlayerError());
        // The stub track lasts 30 s, checked to within 100 ms.
        assertEquals(30_000, player.getDuration(), 100);
        // 30 s at 44100 Hz and 1152 samples per frame is about 1148 frames, so over 700 rendered
        // buffers means most of the track was decoded.
        assertTrue(player.getAudioDecoderCounters().renderedOutputBufferCount > 700); // 30 s of MP3 frames
        player.release();
    }

    @Test
    public void removingTheTrackClearsTheDownload() throws Exception {
        download();
        // Removal sends the service another intent, which the test delivers as start id 2.
        provider.getDownloadTracker().removeDownload(track);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        until(() -> !provider.getDownloadTracker().isDownloaded(track));
        // The playlist and its segments are all gone from the cache.
        assertTrue(provider.getDownloadCache().getKeys().isEmpty());
    }

    @Test
    public void theForegroundNotificationShowsTheProgress() throws Exception {
        service = Robolectric.buildService(ElvizaDownloadService.class, requestDownload()).create().startCommand(0, 1);
        // one main-looper task at a time, to see the notification of the downloading state
        Notification shown = null;
        // Runs one main-looper task at a time and waits 1 ms when the looper is idle, so the
        // download threads can post; stops at the first notification seen while the state is
        // downloading, or when the download completes.
        while (shown == null && state() != Download.STATE_COMPLETED) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(1);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            Notification last = shadowOf(service.get()).getLastForegroundNotification();
            if (last != null && state() == Download.STATE_DOWNLOADING) shown = last;
        }
        assertEquals("Downloading", shown.extras.getString(Notification.EXTRA_TITLE));
        // Progress is shown out of 100.
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void aFailedDownloadGetsItsOwnNotification() throws Exception {
        // The request is made while the server is still up, because the tracker needs it to
        // prepare the track; the server is stopped only afterwards.
        Intent add = requestDownload();
        server.stop();
        provider.getDownloadManager().setMinRetryCount(0); // fails at once instead of after 5 retries
        service = Robolectric.buildService(ElvizaDownloadService.class, add).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The failure notification is posted under id 2, apart from the service's foreground
        // notification.
        until(() -> shadowOf(notifications).getNotification(2) != null);
        Notification failed = shadowOf(notifications).getNotification(2);
        assertEquals("Download failed", failed.extras.getString(Notification.EXTRA_TITLE));
        // The notification's long text is the track's title, the one given to showDownloadDialog.
        assertEquals("Last Ferry", failed.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertFalse(provider.getDownloadTracker().isDownloaded(track));
    }
}
