/*
 * Exercises the Library tab's pages (favourites, downloaded tracks and bought albums) in a
 * signed-in MainActivity, with playback going through the in-process media session shadows. Each
 * page is a LibraryTabFragment identified by the int "type" in its arguments: tab(type) finds it,
 * and titles reads its adapter's item titles. Tests seed their state first, through the map passed
 * to SignedIn.start, Firestore documents, the track database or an album granted on the stub
 * server. They then poll with await until the UI catches up. There is no @Before, so every test
 * builds its own activity.
 */
package com.elviza.play.ui.activity2;

import static com.elviza.play.media.MusicServiceTest.await;
import static com.elviza.play.media.MusicServiceTest.drain;
import static com.elviza.play.media.MusicServiceTest.off;
import static com.elviza.play.media.MusicServiceTest.addDecoder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elviza.play.AppConstants;
import com.elviza.play.ElvizaApp;
import com.elviza.play.R;
import com.elviza.play.TestServer;
import com.elviza.play.adapter.ItemListAdapter;
import com.elviza.play.databinding.AbstractLibraryBinding;
import com.elviza.play.datalayer.AppDatabase;
import com.elviza.play.datalayer.TrackRepository;
import com.elviza.play.dto.TrackDTO;
import com.elviza.play.media.model.AccountModel;
import com.elviza.play.media.offline.DownloadProvider;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.stubserver.StubServer;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.ui.activity.MainActivity;
import com.elviza.play.ui.activity.ResultActivity;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The Library tab: favourites, my artists, downloaded and my albums (the purchased ones). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class LibraryTabTest {
  static final StubServer server = TestServer.server;
  MainActivity activity;


  // Returns the page whose "type" argument matches, or null while no such page exists yet. The
  // tests read pages 7, 926 and 910.
  LibraryTabFragment tab(int type) {
    return SignedIn.fragment(activity.getSupportFragmentManager(), LibraryTabFragment.class,
        f -> f.requireArguments().getInt("type") == type);
  }

  static List<String> titles(LibraryTabFragment tab) {
    List<String> titles = new ArrayList<>();
    // A missing page gives an empty list instead of throwing, so await conditions can call this
    // before the page is created.
    if (tab == null) return titles;
    ItemListAdapter<?> adapter = (ItemListAdapter<?>) ((RecyclerView) tab.getView().findViewById(R.id.library_list)).getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getItemAt(i).getTitle());
    return titles;
  }

  @Test
  public void favouritesListTheUsersFavouriteTracks() {
    // The two favourite ids are seeded through the map passed to SignedIn.start, and the page must
    // list their tracks in that order.
    activity = SignedIn.start(Map.of("favorites", List.of("trk101", "trk201")), R.id.navigation_library);
    await(() -> titles(tab(7)).equals(List.of("Harbour Lights", "Marche Rouge")));

    // "Play all" plays the favourites from the first
    addDecoder(MimeTypes.AUDIO_AAC, 4096);
    // Decoders for both audio types are registered, and pending work is drained, before Play all
    // is pressed so that the player can start.
    addDecoder(MimeTypes.AUDIO_MPEG, 4608);
    drain();
    View play = tab(7).getView().findViewById(R.id.playFab);
    // Play all must be visible once the favourites have loaded.
    assertEquals(View.VISIBLE, play.getVisibility());
    play.performClick();
    MediaSessionConnection connection = activity.getViewModel().getMediaSessionConnection();
    // Waits until playback is running and the first favourite, trk101, is the now-playing media
    // id.
    await(() -> connection.getPlaybackState().getValue().getState() == PlaybackStateCompat.STATE_PLAYING
        && "trk101".equals(connection.getNowPlaying().getValue().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));

    // a new favourite searches again, and the previous search is released
    FirebaseFirestore.getInstance().document("users/local-user").update(Map.of("favorites", List.of("trk101", "trk201", "trk102")));
    // The list grows to three once the changed Firestore document reaches the page.
    await(() -> titles(tab(7)).size() == 3);
    // The media browser's private subscriptions map is read by reflection. Its keys carry the
    // favourite ids in order, separated by '#'. The new three-id key must be present and the old
    // two-id key gone.
    Object browser = ReflectionHelpers.getField(ReflectionHelpers.getField(connection, "mediaBrowser"), "mImpl");
    Map<String, ?> subscriptions = ReflectionHelpers.getField(browser, "mSubscriptions");
    assertTrue(subscriptions.containsKey("2trk101#trk201#trk102"));
    assertFalse(subscriptions.containsKey("2trk101#trk201"));
  }

  @Test
  public void downloadedListsTheOfflineTracksUntilRemoved() throws Exception {
    HashSet<String> none = new HashSet<>();
    // The track's URL points at the stub server's stream, and this same URL becomes the download's
    // content id later.
    TrackDTO track = new TrackDTO("trk101", "Harbour Lights", 1, none, none, none, "alb1", none,
        server.baseUrl() + "/media/stream/trk101.m3u8", "", 40000, 1, "", 1, new Date());
    TrackRepository tracks = new TrackRepository(AppDatabase.Companion.getDatabase(org.robolectric.RuntimeEnvironment.getApplication()).trackDao());
    // The track goes into the database before the activity starts, so the downloaded page finds it
    // on its first load.
    off(() -> tracks.insertTrack(track, null));
    activity = SignedIn.start(Map.of(), R.id.navigation_library);
    ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
    await(() -> titles(tab(926)).equals(List.of("Harbour Lights")));
    // its file is downloaded (queued counts), so the remove sends its removal to the download service
    Uri uri = Uri.parse(track.getUrl());
    DownloadProvider provider = ElvizaApp.getInstance().getDownloadCoordinator();
    // Adding a request for the track's URI to the download manager is what makes the tracker
    // report it as downloaded.
    provider.getDownloadManager().addDownload(new DownloadRequest.Builder(uri.toString(), uri).build());
    await(() -> provider.getDownloadTracker().isDownloaded(uri));

    // The first child of the list is the single row, and its removal is chosen from its menu by
    // the string resource's label.
    View row = ((RecyclerView) tab(926).getView().findViewById(R.id.library_list)).getChildAt(0);
    SignedIn.menu(row, activity.getString(R.string.remove_from_offline));
    await(() -> titles(tab(926)).isEmpty());
    Intent sent;
    // Started services are taken one at a time until the remove-download intent appears. If no
    // intent matches, the loop ends with sent null.
    while ((sent = shadowOf(activity.getApplication()).getNextStartedService()) != null
        && !DownloadService.ACTION_REMOVE_DOWNLOAD.equals(sent.getAction()));
    // The removal names the download by its content id, which is the stream URL.
    assertEquals(uri.toString(), sent.getStringExtra(DownloadService.KEY_CONTENT_ID));
    // With its list empty, the page shows its empty text through the data binding.
    assertEquals(View.VISIBLE, DataBindingUtil.<AbstractLibraryBinding>getBinding(tab(926).getView()).emptyText.getVisibility());
  }

  /** Presses the Library's "My albums" tab, as the user would. */
  LibraryTabFragment myAlbums() {
    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    // The tab at index 3 must carry the My albums label. The click goes to the tab's own view, so
    // the page is created the way a user's tap creates it.
    assertEquals(activity.getString(R.string.my_albums), tabs.getTabAt(3).getText().toString());
    tabs.getTabAt(3).view.performClick();
    await(() -> tab(910) != null);
    return tab(910);
  }

  @Test
  public void purchasesShowTheEmptyTextWithNothingBought() {
    activity = SignedIn.start(Map.of(), R.id.navigation_library);
    LibraryTabFragment albums = myAlbums();
    AbstractLibraryBinding binding = DataBindingUtil.getBinding(albums.getView());
    // With no album ids on the account, the page shows its empty text once loading ends.
    await(() -> binding.emptyText.getVisibility() == View.VISIBLE);
    assertEquals(activity.getString(R.string.empty_my_album), binding.emptyText.getText().toString());

    // the album store button opens the list of albums on sale
    View store = albums.getView().findViewById(R.id.addFab);
    assertEquals(View.VISIBLE, store.getVisibility());
    store.performClick();
    // The store button's intent carries 910 as its result type, the same value as the page's type.
    // The default of 0 makes a missing extra fail.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(910, intent.getIntExtra(AppConstants.INSTANCE.getResultTypeKey(), 0));
    // Robolectric only records started activities, so the results screen is built from the
    // recorded intent and taken through its lifecycle here.
    ResultActivity results = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    assertEquals(activity.getString(R.string.album_store), results.getSupportActionBar().getTitle().toString());
    RecyclerView list = results.findViewById(R.id.first_list);
    await(() -> list.getAdapter().getItemCount() == 3);
    // The titles are sorted, because this test does not check the order of the store list.
    assertEquals(List.of("Blue Hours", "Midnight Tides", "Sable et Soleil"), NavigationHomeFragmentTest.titles(list).stream().sorted().toList());
  }

  @Test
  public void aBoughtAlbumIsListedAndItsBuyIconOpensTheSignedDownload() {
    // The stub server grants alb1 to this token and user, so it can issue the album's download.
    // The account document then lists alb1 for the page.
    server.grantAlbum("local-token:local-user", "alb1");
    activity = SignedIn.start(Map.of(), R.id.navigation_library);
    AccountModel account = new AccountModel();
    account.getAlbumIds().add("alb1");
    FirebaseFirestore.getInstance().document("accounts/local-user").set(account);
    LibraryTabFragment albums = myAlbums();
    await(() -> titles(albums).equals(List.of("Midnight Tides")));

    // The buy icon of the only row must be visible for a bought album.
    View buy = ((RecyclerView) albums.getView().findViewById(R.id.library_list)).getChildAt(0).findViewById(R.id.image_action_buy);
    assertEquals(View.VISIBLE, buy.getVisibility());
    buy.performClick();
    SignedIn.confirm();
    List<Intent> opened = new ArrayList<>();
    // The link arrives asynchronously after the confirm, so started activities are collected while
    // polling until at least one appears.
    await(() -> {
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) opened.add(next);
      return !opened.isEmpty();
    });
    // The first opened link must be the album's zip on the stub server with an expires query. The
    // message shows the actual URL if it does not match.
    assertTrue(opened.get(0).getDataString(), opened.get(0).getDataString().startsWith(server.baseUrl() + "/media/album/alb1.zip?expires="));
  }
}
