/*
 * Runs the detail screen as a deep link reaches it, in Robolectric with in-process media session
 * shadows. The setup binds a real MusicService into the application and waits for a signed-in
 * local user's data. openLink drives MainActivity with a web link and rebuilds the DetailActivity
 * it starts, so each test sees the screen the app itself would open. The tests then read its
 * lists, toolbar menu, toasts and started intents, and some check the result on the server or in
 * Firestore. The static helpers rows, menu and find read RecyclerView titles and dialog menus.
 */
package com.elviza.play.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.AppConstants;
import com.elviza.play.ElvizaApp;
import com.elviza.play.R;
import com.elviza.play.TestServer;
import com.elviza.play.adapter.ItemListAdapter;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.media.MusicService;
import com.elviza.play.dto.PlaylistDTO;
import com.elviza.play.media.MusicServiceTest;
import com.elviza.play.media.api.MediaApiFactory;
import com.elviza.play.playlist.PlaylistRepository;
import com.elviza.play.media.model.UserModel;
import com.elviza.play.navigation.Navigator;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.model.MediaItem;
import com.elviza.play.stubserver.StubServer;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail screen as the app opens it: from a deep link through MainActivity, over the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class DetailActivityTest {
  static final StubServer server = TestServer.server;

  ElvizaApp app;

  @Before
  public void startServiceAndUser() {
    app = ElvizaApp.getInstance();
    // The service is created through Robolectric, and its binder for the media browser interface
    // becomes the one the application hands out.
    MusicService service = Robolectric.buildService(MusicService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    FirebaseAuth.getInstance().signInLocalUser();
    app.fetchUserData();
    // Both user info and account info must be present. A screen opened before the account is
    // loaded would see no purchases or token.
    MusicServiceTest.await(() -> app.getUserInfo() != null && app.getAccountInfo() != null);
  }

  /** MainActivity opened on a web link: the detail screen it starts. */
  DetailActivity openLink(String path) {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://streamapp.example/fr/play/" + path));
    // setup() runs create, start and resume, so MainActivity handles the link as it would when
    // launched from it.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
    List<Intent> started = new ArrayList<>();
    MusicServiceTest.await(() -> {
      Intent next = shadowOf(main).getNextStartedActivity();
      if (next != null && next.getComponent().getClassName().equals(DetailActivity.class.getName())) started.add(next);
      return !started.isEmpty();
    });
    // started.get(0) is safe here because the await above returns only once the list holds an
    // intent.
    return Robolectric.buildActivity(DetailActivity.class, started.get(0)).setup().get();
  }

  // Reads titles straight from the adapter in position order, so no layout is needed. The cast
  // requires the list's adapter to be an ItemListAdapter.
  public static List<String> rows(RecyclerView list) {
    List<String> titles = new ArrayList<>();
    ItemListAdapter<?> adapter = (ItemListAdapter<?>) list.getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getItemAt(i).getTitle());
    return titles;
  }

  @Test
  public void albumLinkOpensTheAlbumWithItsTracks() {
    DetailActivity detail = openLink("album/alb1");
    MediaItem media = detail.getViewModel().getMedia();
    // Link id alb1 must map to media id "5alb1", the same id the player tests load children for.
    assertEquals("5alb1", media.getMediaId());
    // The album itself carries sort order 1, while its artist row below carries 0.
    assertEquals(1, media.getSortOrder());
    RecyclerView tracks = detail.findViewById(R.id.second_list);
    // The adapter fills asynchronously. Waiting for exactly 4 rows keeps a partly loaded list from
    // being compared.
    MusicServiceTest.await(() -> tracks.getAdapter().getItemCount() == 4);
    assertEquals(List.of("Harbour Lights", "Salt Wind", "Undertow", "Last Ferry"), rows(tracks));
    RecyclerView artists = detail.findViewById(R.id.first_list);
    MusicServiceTest.await(() -> artists.getAdapter().getItemCount() > 0);
    assertEquals(List.of("Nova Lune"), rows(artists));
    assertEquals(0, ((ItemListAdapter<?>) artists.getAdapter()).getItemAt(0).getSortOrder());
  }

  @Test
  public void artistLinkOpensTheArtistWithItsAlbumsAndTracks() {
    DetailActivity detail = openLink("artist/art3");
    // For an artist link the toolbar title is the artist's name, taken from the loaded media.
    assertEquals("Mira Sol", ((Toolbar) detail.findViewById(R.id.album_toolbar)).getTitle().toString());
    RecyclerView albums = detail.findViewById(R.id.first_list);
    RecyclerView tracks = detail.findViewById(R.id.second_list);
    MusicServiceTest.await(() -> albums.getAdapter().getItemCount() > 0 && tracks.getAdapter().getItemCount() > 0);
    assertEquals(List.of("Blue Hours"), rows(albums));
    assertEquals(List.of("Paper Lanterns", "Velvet Rain", "Quiet Streets", "Four A.M."), rows(tracks));
  }

  @Test
  public void favouriteAddsTheTrackToTheUserDocument() throws Exception {
    DetailActivity detail = openLink("track/trk101");
    MenuItem favourite = ((Toolbar) detail.findViewById(R.id.album_toolbar)).getMenu().findItem(R.id.action_favorite);
    // getCreatedFromResId names the drawable resource an icon was inflated from. This is how the
    // two icon states are told apart.
    assertEquals(R.drawable.ic_favorite, shadowOf(favourite.getIcon()).getCreatedFromResId());
    detail.onOptionsItemSelected(favourite);
    // The icon switches as soon as the item is selected, before the Firestore write is checked
    // below.
    assertEquals(R.drawable.ic_favorite_accent, shadowOf(favourite.getIcon()).getCreatedFromResId());
    List<Object> favourites = new ArrayList<>();
    MusicServiceTest.await(() -> {
      // Each poll issues a fresh read of the user document. The isEmpty guard copies the
      // favourites only once, so later callbacks cannot add duplicates.
      FirebaseFirestore.getInstance().document("users/local-user").get().addOnSuccessListener(doc -> {
        UserModel user = doc.toObject(UserModel.class);
        if (user != null && favourites.isEmpty()) favourites.addAll(user.getFavorites());
      });
      return !favourites.isEmpty();
    });
    // The user document must hold exactly the one favourited track id.
    assertEquals(List.of("trk101"), favourites);
  }

  @Test
  public void aTrackNotBoughtDoesNotPlay() {
    DetailActivity detail = openLink("album/alb4");
    RecyclerView tracks = detail.findViewById(R.id.second_list);
    MusicServiceTest.await(() -> tracks.findViewHolderForAdapterPosition(0) != null);
    // Row 0 of alb4 is clicked only after its view holder exists, since a click on an unbound row
    // would do nothing.
    tracks.findViewHolderForAdapterPosition(0).itemView.performClick();
    MusicServiceTest.await(() -> true);
    // The latest toast must be the purchase prompt.
    assertEquals(detail.getString(R.string.purchase_to_play_song), ShadowToast.getTextOfLatestToast());
    // The controller must not have moved to the clicked track, trk401.
    assertNotEquals("trk401", detail.getViewModel().getPlaybackController().getTrackId());
  }

  @Test
  public void anAlbumNotBoughtOpensTheStore() {
    DetailActivity detail = openLink("album/alb2");
    // Signed in, the store link ends with "/local-token:local-user" after the album path.
    Navigator.instance.shareAlbum(detail, "alb2", detail.getViewModel().getMedia().getExtra());
    MusicServiceTest.await(() -> true);
    // getNextStartedActivity also removes the intent, so the second check below sees only the
    // intent started after sign-out.
    assertEquals("https://albumstore.example/en/play/album/alb2/local-token:local-user",
        shadowOf(detail).getNextStartedActivity().getDataString());
    // signed out, with no token, the store page opens all the same
    FirebaseAuth.getInstance().signOut();
    Navigator.instance.shareAlbum(detail, "alb2", detail.getViewModel().getMedia().getExtra());
    MusicServiceTest.await(() -> true);
    // With no user the same call opens the bare album URL, without the token suffix.
    assertEquals("https://albumstore.example/en/play/album/alb2", shadowOf(detail).getNextStartedActivity().getDataString());
  }

  /** A second link opens its own detail, once: the first link's detail does not open again. */
  @Test
  public void aSecondLinkOpensOnlyItsOwnDetail() {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://streamapp.example/fr/play/album/alb1"))).setup();
    List<MediaItem> opened = new ArrayList<>();
    // Empties the whole queue of started activities on every poll, collecting each one's MediaItem
    // extra. This way a duplicate start of the first link is counted too, not only the newest
    // start.
    BooleanSupplier someOpened = () -> {
      for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
        opened.add((MediaItem) next.getSerializableExtra(AppConstants.INSTANCE.getMediaType()));
      }
      return !opened.isEmpty();
    };
    MusicServiceTest.await(someOpened);
    // The first link's detail is dropped, so only what the second link starts is counted from
    // here.
    opened.clear();
    main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://streamapp.example/fr/play/artist/art3")));
    MusicServiceTest.await(someOpened);
    // After draining, the list is polled once more. A late second opening, for example a repeat of
    // alb1, would then raise the count above 1.
    MusicServiceTest.drain();
    MusicServiceTest.await(someOpened);
    assertEquals(1, opened.size());
    assertEquals("Mira Sol", opened.get(0).getTitle());
  }

  /** The latest release's texts hide when they are empty, however the empty text was made. */
  @Test
  public void emptyReleaseTextsHide() {
    DetailActivity detail = openLink("artist/art3");
    RecyclerView tracks = detail.findViewById(R.id.second_list);
    MusicServiceTest.await(() -> tracks.getAdapter().getItemCount() > 0);
    // new String("") is a different object from the interned literal "", and
    // StringBuilder().toString() is another empty string. Hiding must depend on the text being
    // empty, not on which instance it is.
    detail.getViewModel().getDate().set(new String(""));
    detail.getViewModel().getLink().set(new StringBuilder().toString());
    MusicServiceTest.await(() -> true);
    // The four views checked are the first children of the layout that holds the latest-release
    // play button.
    ViewGroup release = (ViewGroup) detail.findViewById(R.id.playLastReleaseButton).getParent();
    for (int i = 0; i < 4; i++) assertEquals(View.GONE, release.getChildAt(i).getVisibility());
  }

  @Test
  public void playButtonPlaysTheAlbumThroughMusicService() {
    // Decoders for AAC and MPEG audio are registered before the activity is opened, so the player
    // can find a decoder for the album's tracks.
    MusicServiceTest.addDecoder(MimeTypes.AUDIO_AAC, 4096);
    MusicServiceTest.addDecoder(MimeTypes.AUDIO_MPEG, 4608);
    DetailActivity detail = openLink("album/alb1");
    RecyclerView tracks = detail.findViewById(R.id.second_list);
    MusicServiceTest.await(() -> tracks.getAdapter().getItemCount() == 4);
    MusicServiceTest.drain();
    // the Play button at the screen's bottom
    ((ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
    MediaSessionConnection connection = detail.getViewModel().getMediaSessionConnection();
    // Both conditions are needed: trk101, the album's first track, is now playing, and the state
    // is PLAYING, not just buffering or paused.
    MusicServiceTest.await(() -> "trk101".equals(connection.getNowPlaying().getValue().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        && connection.getPlaybackState().getValue().getState() == PlaybackStateCompat.STATE_PLAYING);
    assertEquals(4, connection.getQueue().getValue().size());
    // Playback is stopped so it does not keep running in the shared service after the test.
    connection.getTransportControls().stop();
  }

  @Test
  public void shareOpensTheChooserWithTheShortLink() throws Exception {
    // A plain-text send target is added to the package manager, so a share intent resolves to an
    // activity.
    ComponentName sharer = new ComponentName("com.example.chat", "com.example.chat.Share");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    DetailActivity detail = openLink("track/trk101");
    detail.onOptionsItemSelected(((Toolbar) detail.findViewById(R.id.album_toolbar)).getMenu().findItem(R.id.action_share));
    List<Intent> opened = new ArrayList<>();
    MusicServiceTest.await(() -> {
      Intent next = shadowOf(detail).getNextStartedActivity();
      if (next != null) opened.add(next);
      return !opened.isEmpty();
    });
    assertEquals(Intent.ACTION_CHOOSER, opened.get(0).getAction());
    // The text travels inside the chooser's EXTRA_INTENT.
    String text = ((Intent) opened.get(0).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    // Uri.encode escapes ':' and '/', so the expected fragment is
    // /?link=https%3A%2F%2Fstreamapp.example%2Ffr%2Fplay%2Ftrack%2Ftrk101. The full text is the
    // assertion message.
    assertTrue(text, text.contains("/?link=" + Uri.encode("https://streamapp.example/fr/play/track/trk101")));
  }

  /** The titles of a row's context menu, as the "more" icon opens it. */
  static List<String> menu(RecyclerView list) {
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_action_more).performClick();
    ListView items = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < items.getAdapter().getCount(); i++) titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
    return titles;
  }

  // Searches depth-first, parent before children, and returns the first ListView met. It returns
  // null when there is none. A leaf that is not a ListView ends the loop at once, because the loop
  // condition needs a ViewGroup.
  static View find(View v) {
    if (v instanceof ListView) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = find(((ViewGroup) v).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  @Test
  public void theOwnerRemovesATrackFromTheirPlaylist() throws Exception {
    DetailActivity other = openLink("playlist/pl1");
    RecyclerView otherTracks = other.findViewById(R.id.second_list);
    MusicServiceTest.await(() -> otherTracks.findViewHolderForAdapterPosition(0) != null);
    // On a playlist the user does not own, the row menu has no removal entry.
    assertFalse(menu(otherTracks).contains("Remove from playlist"));

    PlaylistDTO mine = new PlaylistDTO("", "Mine", new ArrayList<>(List.of("trk101", "trk102")), false, null,
        "local-user", "Me", new java.util.Date(), 0);
    // The new playlist is written through the repository for the signed-in user. Its id is read
    // back from the app's playlist items rather than from the DTO.
    new PlaylistRepository().addPlaylistForUser(mine, app.getUserInfo(), result -> { });
    MusicServiceTest.await(() -> !app.getPlaylistItems().isEmpty());
    String id = app.getPlaylistItems().get(0).getMediaId();
    DetailActivity detail = openLink("playlist/" + id);
    RecyclerView tracks = detail.findViewById(R.id.second_list);
    // The test waits for both a bound first row and both tracks, trk101 and trk102, before the
    // menu is opened.
    MusicServiceTest.await(() -> tracks.findViewHolderForAdapterPosition(0) != null && tracks.getAdapter().getItemCount() == 2);
    List<String> entries = menu(tracks);
    assertTrue(entries.toString(), entries.contains("Remove from playlist"));
    ListView items = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    // The click goes by the entry's index in the dialog list, so the test does not depend on where
    // the entry sits in the menu.
    items.performItemClick(null, entries.indexOf("Remove from playlist"), 0);
    MusicServiceTest.await(() -> tracks.getAdapter().getItemCount() == 1);
    MusicServiceTest.await(() -> true);
    // Removing the first row's track must leave only trk102 in the server's copy of the playlist,
    // not just in the adapter.
    assertEquals(List.of("trk102"), MusicServiceTest.off(() -> MediaApiFactory.instance.createApiService()
        .getPlaylists(List.of(id)).execute().body().get(0).getTrackIds()));
  }
}
