/*
 * Drives MusicService as a media browser service under Robolectric. Each test gets a freshly
 * created service, a MediaBrowserCompat bound to it in the process, and a MediaControllerCompat on
 * its session token; the InProcessSessions shadows carry transport controls and session updates
 * between them. Static helpers set the pace: await steps the main looper's virtual clock until a
 * condition holds, drain waits out the serial background executor, and off runs API and database
 * calls on a worker thread. Browsing goes through children and search, playback through play,
 * playing and queue. The tests read the shared stub server's catalogue, so their expected ids
 * follow its data.
 */
package com.elviza.play.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Base64;

import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceManager;

import com.elviza.play.dto.PlatformEnum;
import com.elviza.play.dto.TrackingDTO;
import com.elviza.play.media.api.MediaApiFactory;
import com.elviza.play.media.api.PayApiFactory;
import com.elviza.play.media.api.PayService;
import com.elviza.play.media.extras.MediaConstants;
import com.elviza.play.media.model.AccountModel;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.AppConstants;
import com.elviza.play.ElvizaApp;
import com.elviza.play.datalayer.AppDatabase;
import com.elviza.play.dto.TrackDTO;
import com.elviza.play.media.offline.DownloadTracker;
import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.activity.DetailActivity;
import com.elviza.play.ui.activity.RemoveTrackCoroutineKt;
import com.elviza.play.ui.activity.SaveTrackCoroutineKt;
import com.elviza.play.ui.activity2.FragmentViewModel;
import com.elviza.play.TestServer;
import com.elviza.play.stubserver.StubServer;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

/** MusicService as Android starts it and as media browsers reach it, over the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class MusicServiceTest {
  // One server shared by every test class that uses TestServer, so state such as reported plays or
  // purchases can carry over between tests.
  static final StubServer server = TestServer.server;

  ElvizaApp app;
  MusicService service;
  MediaBrowserCompat browser;
  MediaControllerCompat controller;
  // The items from the latest children call, kept so a test can check their flags and extras after
  // reading their ids.
  List<MediaBrowserCompat.MediaItem> loaded;

  /** The device's audio decoders: each compressed frame decodes to that many bytes of silent PCM. */
  public static void addDecoder(String mime, int pcmBytesPerFrame) {
    // The codec name comes from the part of the mime type after "audio/": for "audio/mpeg" it is
    // c2.android.mpeg.decoder.
    String name = "c2.android." + mime.substring(6) + ".decoder";
    ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
      // Moving the input to its limit marks the whole compressed frame as consumed; the output is
      // that many zero bytes.
      in.position(in.limit());
      out.put(new byte[pcmBytesPerFrame]);
    }));
    MediaFormat format = new MediaFormat();
    format.setString(MediaFormat.KEY_MIME, mime);
    // The codec list entry advertises the mime type, so a player searching for a decoder for that
    // format finds the decoder registered just above.
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
  }

  @Before
  public void connect() {
    // 4096 and 4608 bytes are one AAC frame of 1024 and one MP3 frame of 1152 stereo 16-bit
    // samples: 1024 × 2 × 2 and 1152 × 2 × 2.
    addDecoder(MimeTypes.AUDIO_AAC, 4096);
    addDecoder(MimeTypes.AUDIO_MPEG, 4608);
    app = (ElvizaApp) RuntimeEnvironment.getApplication();
    // Runs the service's onCreate, which builds its session and player before anything binds.
    service = Robolectric.buildService(MusicService.class).create().get();
    ComponentName component = new ComponentName(app, MusicService.class);
    // Routes any bindService for this component to the binder the service returns for the
    // browser-service action, so the browser below connects without a system server.
    shadowOf(app).setComponentNameAndServiceForBindService(component,
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    browser = new MediaBrowserCompat(app, component, new MediaBrowserCompat.ConnectionCallback(), null);
    browser.connect();
    // Connecting completes through posted callbacks, so the main looper must be stepped until it
    // is done.
    await(browser::isConnected);
    // The session token exists only once the browser is connected, hence this comes after the
    // await.
    controller = new MediaControllerCompat(app, browser.getSessionToken());
  }

  /** The app's background tasks run one after another: let this test's finish with it. */
  @After
  public void drainBackgroundTasks() {
    // Runs after every test, including failed ones, so the next test does not start while this
    // one's tasks are still queued.
    drain();
  }

  /** Waits for the background tasks queued so far, such as the catalogue's sync of listed tracks. */
  public static void drain() {
    CountDownLatch drained = new CountDownLatch(1);
    // The serial executor runs its tasks in order, so this one counts down only after every task
    // queued before it has finished.
    AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
    await(() -> drained.getCount() == 0);
  }

  /**
   * Steps the clock 10 ms at a time until done, for at most 10 s. Animations are off, as on a test
   * device: each of their frames moves the clock on, so the seek bar's would run it to the end of
   * the track in one step.
   */
  public static void await(BooleanSupplier done) {
    ValueAnimator.setDurationScale(0);
    // Steps at least once even when the condition already holds, and at most 1000 times: 1000
    // steps of 10 ms give the 10 s limit in virtual time.
    for (int i = 0; i < 1000 && (i == 0 || !done.getAsBoolean()); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      try {
        // The real 2 ms pause lets worker threads such as the player's and the executors' catch up
        // between steps.
        Thread.sleep(2);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // Fails the test once the 1000 steps are used up and the condition still does not hold.
    assertTrue("timed out", done.getAsBoolean());
  }

  /** The app's API calls wait for the sign-in token, which Android forbids on the main thread. */
  public static <T> T off(Callable<T> call) throws Exception {
    // Each call gets its own thread; get blocks the test until the call ends and rethrows any
    // failure wrapped in an ExecutionException.
    return Executors.newSingleThreadExecutor().submit(call).get();
  }

  /** The children of a media id, as a subscriber receives them. */
  List<String> children(String parentId) {
    // Subscribes, waits for the first delivery, then unsubscribes; the ids come back in the order
    // the service sent them.
    List<MediaBrowserCompat.MediaItem> got = new ArrayList<>();
    browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
      @Override
      public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> items) {
        got.addAll(items);
        // The null marks that a delivery happened, so an empty list still ends the wait below
        // instead of timing out.
        got.add(null);
      }
    });
    await(() -> got.contains(null));
    browser.unsubscribe(parentId);
    // The view leaves out the trailing null marker.
    loaded = got.subList(0, got.size() - 1);
    List<String> ids = new ArrayList<>();
    for (MediaBrowserCompat.MediaItem item : got.subList(0, got.size() - 1)) ids.add(item.getMediaId());
    return ids;
  }

  void play(String mediaId, Bundle extras) {
    controller.getTransportControls().playFromMediaId(mediaId, extras);
    // Waits for both the media id and the playing state, since metadata and playback state arrive
    // as separate session updates.
    await(() -> playing(mediaId) && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
  }

  boolean playing(String mediaId) {
    // Metadata is null until the session has played something.
    return controller.getMetadata() != null && mediaId.equals(controller.getMetadata().getDescription().getMediaId());
  }

  // Example: type(3, "trk301", "sgl1") gives type 3 and the list [trk301, sgl1]; type(1) puts no
  // list in at all.
  static Bundle type(int type, String... trackIds) {
    Bundle extras = new Bundle();
    extras.putInt("type", type);
    if (trackIds.length > 0) extras.putStringArrayList("list_track", new ArrayList<>(Arrays.asList(trackIds)));
    return extras;
  }

  List<String> queue() {
    List<String> ids = new ArrayList<>();
    controller.getQueue().forEach(item -> ids.add(item.getDescription().getMediaId()));
    return ids;
  }

  @Test
  public void browsesTheMediaIdScheme() throws Exception {
    // Reports 50 plays of trk303 for the signed-in user, so it comes first in the top and chart
    // lists checked below.
    FirebaseAuth.getInstance().signInLocalUser();
    HashMap<String, Long> plays = new HashMap<>();
    plays.put("trk303", 50L);
    off(() -> MediaApiFactory.instance.createApiService().reportTracking(
        new TrackingDTO("local-user", plays, new HashMap<>(), PlatformEnum.ANDROID_NATIVE)).execute());

    assertEquals("/", browser.getRoot());
    assertEquals(List.of("2", "1", "920", "922", "927"), children("/"));
    // by page, or by a "#" list of ids after the one-digit type
    assertEquals(List.of("art4", "art3", "art2", "art1"), children("0"));
    // The ids after the type digit come back in the order they were given.
    assertEquals(List.of("art2", "art3"), children("0art2#art3"));
    // An album item's media id is its id behind the type digit 5, which is also how
    // children("5alb1") lists an album's tracks.
    assertEquals(List.of("5alb4", "5alb3", "5alb2", "5alb1"), children("1"));
    assertEquals(List.of("5alb3", "5alb1"), children("1alb3#alb1"));
    // Only the first two singles are checked.
    assertEquals(List.of("sgl2", "sgl1"), children("2").subList(0, 2));
    assertEquals(List.of("trk301", "sgl1"), children("2trk301#sgl1"));
    assertEquals(List.of("pl1", "pl2"), children("3"));
    assertEquals(List.of("pl2"), children("3pl2"));
    // an artist's albums, an album's tracks, an artist's tracks, a playlist's tracks, artists by name
    assertEquals(List.of("5alb1", "5alb4"), children("4art1"));
    assertEquals(List.of("trk101", "trk102", "trk103", "trk104"), children("5alb1"));
    assertEquals(List.of("sgl1", "trk301", "trk302", "trk303"), children("6art3"));
    assertEquals(List.of("trk101", "trk201", "sgl1", "trk301"), children("7pl1"));
    assertEquals(List.of("art3", "art2"), children("8Mira Sol#Kofi Brasa"));
    // the three-digit lists: similar artists, featurings, top tracks, charts, sales, search
    assertEquals(List.of("art1", "art4"), children("900art2"));
    assertEquals(List.of("trk103", "sgl2"), children("924art2"));
    // The 50 plays reported above put trk303 at the head of these lists.
    assertEquals("trk303", children("925art3").get(0));
    assertEquals("trk303", children("920").get(0));
    for (String top : List.of("921", "922", "923")) assertEquals("trk303", children(top).get(0));
    assertTrue(children("927").contains("trk303"));
    // the released albums by sales (other tests of this sandbox may have bought some)
    assertEquals(List.of("5alb1", "5alb2", "5alb3"), children("910").stream().sorted().toList());
    // A search list mixes kinds: an album, a track and an artist.
    assertEquals(List.of("5alb2", "trk203", "art3"), children("990Sol"));
    // a track that the search finds plays, an album opens
    assertTrue(loaded.get(1).isPlayable() && loaded.get(0).isBrowsable());

    // onSearch looks through the tracks browsed so far
    List<String> found = new ArrayList<>();
    browser.search("wind", null, new MediaBrowserCompat.SearchCallback() {
      @Override
      public void onSearchResult(String query, Bundle extras, List<MediaBrowserCompat.MediaItem> items) {
        items.forEach(item -> found.add(item.getMediaId()));
      }
    });
    // A search that found nothing would never fill the list and would time out.
    await(() -> !found.isEmpty());
    assertEquals(List.of("trk102"), found);
  }

  /**
   * A track saved for offline from its detail screen goes into the Room database; the Library's
   * Downloaded list posts the stored tracks and the service adds them to its catalogue.
   */
  @Test
  public void hearsOfTheTracksSavedForOffline() throws Exception {
    FirebaseAuth.getInstance().signInLocalUser();
    // The track as the API returns it, fetched off the main thread because the API waits for the
    // sign-in token.
    TrackDTO track = off(() -> MediaApiFactory.instance.createApiService().getTracks(List.of("trk104")).execute().body().get(0));
    Intent open = new Intent(app, DetailActivity.class).putExtra(AppConstants.INSTANCE.getMediaType(),
        new MediaItem(track.getId(), track.getName(), "", track.getImage(), false, false, 2, track, false, false));
    // setup takes the activity through create, start and resume, so the save and remove calls
    // below get a live context.
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    DownloadTracker tracker = app.getDownloadCoordinator().getDownloadTracker();
    // saveTrackCoroutine is a suspending function, so runBlocking runs it to its end on a worker
    // thread.
    off(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, done) -> SaveTrackCoroutineKt.saveTrackCoroutine(track, detail, true, tracker, done)));
    new FragmentViewModel(MediaSessionConnection.companion.getInstance(app, new ComponentName(app, MusicService.class)))
        .loadTracks(detail, detail);
    // The search reaches the saved track by its title only if the service added the stored tracks
    // to its catalogue.
    assertEquals("trk104", search("Last Ferry").get(0).getMediaId());

    off(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, done) -> RemoveTrackCoroutineKt.removeTrackCoroutine(track, detail, true, tracker, done)));
    // Room rejects queries on the main thread, hence the query runs through off.
    assertTrue(off(() -> AppDatabase.Companion.getDatabase(app).trackDao().getByIds(List.of("trk104"))).isEmpty());
  }

  /** A car browses through its own connection: the root, an album (indexed, without the app's DTO extras), a search. */
  @Test
  public void aKnownAppBrowsesAndSearches() {
    String car = "com.google.android.projection.gearhead";
    // The uid maps to the car's package and the binder reports that uid as the caller, so the
    // service treats the connection as a known app; unknownCallersGetTheEmptyRoot shows the same
    // package with another uid getting the empty root.
    shadowOf(app.getPackageManager()).setPackagesForUid(12345, car);
    ShadowBinder.setCallingUid(12345);
    // The context gives the car's package name, so the browser connects under that name rather
    // than the app's.
    browser = new MediaBrowserCompat(new ContextWrapper(app) {
      @Override
      public String getPackageName() {
        return car;
      }
    }, new ComponentName(app, MusicService.class), new MediaBrowserCompat.ConnectionCallback(), null);
    browser.connect();
    await(browser::isConnected);
    assertEquals("/", browser.getRoot());
    // Cleared so that only what this browse indexes is counted.
    FirebaseAppIndex.getInstance().indexed.clear();
    assertEquals(List.of("trk101", "trk102", "trk103", "trk104"), children("5alb1"));
    // the catalogue hands the lists it loads to App Indexing
    assertEquals(4, FirebaseAppIndex.getInstance().indexed.size());
    // The fourth entry indexed is trk104, the album's last track.
    assertTrue(FirebaseAppIndex.getInstance().indexed.get(3).toString().contains("url=https://streamapp.example/fr/play/track/trk104"));
    Bundle extras = loaded.get(0).getDescription().getExtras();
    // The items a known app receives have either no extras or extras without the raw type key.
    assertTrue(extras == null || !extras.containsKey(MediaConstants.instance.getRawType()));
    assertEquals(List.of("trk102"), search("wind").stream().map(MediaBrowserCompat.MediaItem::getMediaId).toList());
  }

  @Test
  public void playsAnAlbum() {
    // The album must be browsed first so the catalogue knows its tracks before one of them is
    // played.
    children("5alb1");
    // Type 1 queues the album the track belongs to, in track order.
    play("trk102", type(1));
    assertEquals(List.of("trk101", "trk102", "trk103", "trk104"), queue());
    long start = controller.getPlaybackState().getPosition();
    // The position has to move 500 ms past where playback started.
    await(() -> controller.getPlaybackState().getPosition() > start + 500);
    await(() -> shadowOf(service).getLastForegroundNotification() != null);
    // The notification's title is the title of the track now playing.
    assertEquals("Salt Wind", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));

    MediaControllerCompat.TransportControls controls = controller.getTransportControls();
    // Each transport control goes through the session token's proxy into the session's dispatch
    // methods.
    controls.skipToNext();
    await(() -> playing("trk103"));
    controls.skipToPrevious();
    await(() -> playing("trk102"));
    controls.seekTo(20_000);
    // The seek takes effect only once the position reported to the controller reaches 20 s.
    await(() -> controller.getPlaybackState().getPosition() >= 20_000);
    controls.pause();
    await(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
    controls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL);
    await(() -> controller.getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_ALL);
    controls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
    await(() -> controller.getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE);
  }

  @Test
  public void choosesTheQueueByType() {
    // Both lists are browsed first so the catalogue knows every track that the plays below use.
    children("7pl1");
    children("5alb1");
    // Type 3 with a list queues exactly that list, in its given order.
    play("trk101", type(3, "trk301", "sgl1", "trk101"));
    assertEquals(List.of("trk301", "sgl1", "trk101"), queue());
    play("trk103", type(1));
    assertEquals(List.of("trk101", "trk102", "trk103", "trk104"), queue());
    // the artist's tracks, featurings included
    play("trk201", type(0));
    assertEquals(List.of("trk201", "trk103"), queue());
    // no type: every track known, by track number
    play("sgl1", null);
    assertEquals(List.of("trk101", "trk201", "sgl1", "trk301", "trk102", "trk103", "trk104"), queue());
    // an unreleased track has no url and stays out of the queue, so the start counts past it
    children("5alb4");
    // Waits for the catalogue to take in album 4's tracks, including the unreleased trk401.
    drain();
    play("trk101", type(3, "trk401", "trk101", "trk102"));
    assertEquals(List.of("trk101", "trk102"), queue());
    // a list without the chosen track plays from its start
    controller.getTransportControls().playFromMediaId("trk104", type(3, "trk301", "sgl1"));
    await(() -> playing("trk301") && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    assertEquals(List.of("trk301", "sgl1"), queue());
  }

  /** A list the server refuses, or that cannot reach it, still answers the browser: with no items. */
  @Test
  public void aFailedRequestAnswersTheBrowser() {
    // an album the server does not know
    assertEquals(List.of(), children("5alb9"));
    // Kept so it can be restored afterwards, since the field is static and other tests need the
    // stub server.
    String base = ReflectionHelpers.getStaticField(MediaApiFactory.class, "baseUrl");
    // a service whose catalogue reaches port 1, where nothing listens
    ReflectionHelpers.setStaticField(MediaApiFactory.class, "baseUrl", "http://127.0.0.1:1/zik/");
    try {
      // connect builds a new service and browser, and these read the changed base URL.
      connect();
      assertEquals(List.of(), children("1"));
    } finally {
      // Restored even if an assertion fails, so later tests reach the stub server again.
      ReflectionHelpers.setStaticField(MediaApiFactory.class, "baseUrl", base);
    }
  }

  /** The service's end releases its player, and with it the player's playback thread. */
  @Test
  public void destroyingTheServiceReleasesThePlayer() {
    // A second service with its own player, so its playback thread can be counted apart from the
    // one the test's own service has.
    ServiceController<MusicService> other = Robolectric.buildService(MusicService.class).create();
    // Counted after creation, so the destroyed service must remove exactly one thread.
    long threads = playbackThreads();
    other.destroy();
    await(() -> playbackThreads() == threads - 1);
  }

  static long playbackThreads() {
    // Counts live threads by the name ExoPlayer gives its playback thread.
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
  }

  String counts() {
    // The stored play counts as JSON, or the empty string if nothing is stored.
    return PreferenceManager.getDefaultSharedPreferences(app).getString("count_tracks", "");
  }

  @Test
  public void countsPlaysOf30SecondsAndReportsThem() {
    FirebaseAuth.getInstance().signInLocalUser();
    children("5alb2");
    play("trk201", type(1));
    // 31 s of virtual time carries playback past the 30 s that count as a play.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    // one play waits for company
    assertEquals("{\"trk201\":1}", counts());
    controller.getTransportControls().skipToNext();
    await(() -> playing("trk202"));
    // A second counted play, this time of trk202.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    // two are sent, and what was sent is taken off the store
    await(() -> counts().equals("{}"));
    // The two newly reported plays lead the top list; they are sorted because their order between
    // them is not fixed.
    assertEquals(List.of("trk201", "trk202"), children("920").subList(0, 2).stream().sorted().toList());
  }

  @Test
  public void unlocksPurchasedTracks() throws Exception {
    FirebaseAuth.getInstance().signInLocalUser();
    children("5alb3");
    PayService pay = PayApiFactory.instance.createPayService();
    // Before the grant, the signed URL is refused with 403, and the catalogue keeps the track's
    // plain playlist address.
    assertEquals(403, off(() -> pay.getSignedUrl("trk301", "false").execute()).code());
    assertEquals(server.baseUrl() + "/media/track/trk301.m3u8", mediaUri("Velvet Rain"));

    server.grantAlbum("local-token:local-user", "alb3");
    String url = off(() -> pay.getSignedUrl("trk301", "false").execute()).body().getValue();
    AccountModel account = new AccountModel();
    // The account maps a track id to its signed URL in Base64.
    account.getTracks().put("trk301", Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
    app.setAccountInfo(account);
    // Setting the account on the app and posting it on the event bus is how the catalogue hears of
    // the purchase and switches the track's stream.
    EventBus.getDefault().post(account);
    await(() -> url.equals(mediaUri("Velvet Rain")));
    // Another track of the same album is not in the account's map, so it keeps its plain address.
    assertEquals(server.baseUrl() + "/media/track/trk302.m3u8", mediaUri("Quiet Streets"));
  }

  /** A track's stream as the catalogue has it, found through MusicService.onSearch. */
  String mediaUri(String title) {
    // The first search hit's stream address, as a string.
    return String.valueOf(search(title).get(0).getDescription().getMediaUri());
  }

  List<MediaBrowserCompat.MediaItem> search(String title) {
    List<MediaBrowserCompat.MediaItem> found = new ArrayList<>();
    browser.search(title, null, new MediaBrowserCompat.SearchCallback() {
      @Override
      public void onSearchResult(String query, Bundle extras, List<MediaBrowserCompat.MediaItem> items) {
        found.addAll(items);
      }
    });
    // A title with no match leaves the list empty, so the wait ends in a timeout.
    await(() -> !found.isEmpty());
    return found;
  }

  /** The work MusicService's start enqueues: AppIndexingService hands the new singles to App Indexing. */
  @Test
  public void theIndexingServiceHandsTheSinglesToAppIndexing() {
    List<?> indexed = FirebaseAppIndex.getInstance().indexed;
    indexed.clear();
    // onHandleWork runs directly on the test thread rather than through a job scheduler.
    Robolectric.buildService(AppIndexingService.class).create().get().onHandleWork(new Intent());
    await(() -> !indexed.isEmpty());
    // The singles are indexed in the order the server lists them, sgl2 before sgl1.
    assertTrue(indexed.get(0).toString().contains("url=https://streamapp.example/fr/play/track/sgl2"));
    assertTrue(indexed.get(1).toString().contains("url=https://streamapp.example/fr/play/track/sgl1"));
  }

  @Test
  public void unknownCallersGetTheEmptyRoot() {
    // onGetRoot is called directly: an unknown package gets the empty root, and the car's package
    // gets the full root only from the uid that belongs to it.
    assertEquals("@empty@", service.onGetRoot("com.example.other", 12345, null).getRootId());
    shadowOf(app.getPackageManager()).setPackagesForUid(12345, "com.google.android.projection.gearhead");
    assertEquals("/", service.onGetRoot("com.google.android.projection.gearhead", 12345, null).getRootId());
    assertEquals("@empty@", service.onGetRoot("com.google.android.projection.gearhead", 54321, null).getRootId());
  }

  @Test
  public void mediaSessionConnectionBrowsesAndFollowsPlayback() {
    MediaSessionConnection connection = MediaSessionConnection.companion.getInstance(
        app, new ComponentName(app, MusicService.class));
    // The connection reports its state through a live value, which fills in once the looper has
    // been stepped.
    await(() -> Boolean.TRUE.equals(connection.isConnected().getValue()));
    List<String> ids = new ArrayList<>();
    connection.subscribe("5alb2", new MediaBrowserCompat.SubscriptionCallback() {
      @Override
      public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> items) {
        items.forEach(item -> ids.add(item.getMediaId()));
      }
    });
    await(() -> !ids.isEmpty());
    assertEquals(List.of("trk201", "trk202", "trk203"), ids);
    // No extras, so no type picks the queue here.
    connection.getTransportControls().playFromMediaId("trk203", null);
    // Now-playing metadata and playback state arrive separately, hence two waits.
    await(() -> "trk203".equals(connection.getNowPlaying().getValue().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
    await(() -> connection.getPlaybackState().getValue().getState() == PlaybackStateCompat.STATE_PLAYING);
  }
}
