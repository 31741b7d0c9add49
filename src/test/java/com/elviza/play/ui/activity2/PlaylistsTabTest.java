/*
 * Covers the Playlists tab, and the PlaylistRepository behind it, against the stub server. Before
 * each test, start opens a signed-in MainActivity whose user follows pl1, which the tab lists as
 * Morning Mix. Helpers find the tab's list, its titles and a row by title, fill in and confirm the
 * name dialog, and fetch a playlist through the API service. This lets each action be checked both
 * on screen and on the server. The last test calls the repository directly to check the callback
 * it gives on failure.
 */
package com.elviza.play.ui.activity2;

import static com.elviza.play.media.MusicServiceTest.await;
import static com.elviza.play.media.MusicServiceTest.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.ElvizaApp;
import com.elviza.play.R;
import com.elviza.play.TestServer;
import com.elviza.play.adapter.ItemListAdapter;
import com.elviza.play.dto.PlaylistDTO;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.media.api.MediaApiFactory;
import com.elviza.play.media.model.UserModel;
import com.elviza.play.playlist.PlaylistRepository;
import com.elviza.play.stubserver.StubServer;
import com.elviza.play.ui.activity.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Playlists tab: the user's own and followed playlists; create, rename, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class PlaylistsTabTest {
  static final StubServer server = TestServer.server;
  MainActivity activity;


  @Before
  public void start() {
    activity = SignedIn.start(Map.of("playlistSubs", List.of("pl1")), R.id.navigation_playlist);
  }

  RecyclerView list() {
    // The predicate accepts any PlaylistFragment.
    PlaylistFragment page = SignedIn.fragment(activity.getSupportFragmentManager(), PlaylistFragment.class, f -> true);
    return page.getView().findViewById(R.id.library_list);
  }

  List<String> titles() {
    List<String> titles = new ArrayList<>();
    ItemListAdapter<?> adapter = (ItemListAdapter<?>) list().getAdapter();
    for (int i = 0; i < adapter.getItemCount(); i++) titles.add(adapter.getItemAt(i).getTitle());
    return titles;
  }

  View row(String title) {
    // Searches only the list's direct children and matches each one by the adapter item at that
    // child's position, so only rows currently laid out can be found.
    return SignedIn.find(list(), v -> v.getParent() == list()
        && title.equals(((ItemListAdapter<?>) list().getAdapter()).getItemAt(list().getChildAdapterPosition(v)).getTitle()));
  }

  // Types the name into the first EditText in the latest dialog's window, then confirms the
  // dialog.
  void typeAndConfirm(String name) {
    ((EditText) SignedIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText))
        .setText(name);
    SignedIn.confirm();
  }

  PlaylistDTO onServer(String id) throws Exception {
    // Returns the first playlist the server answers for the id. An empty answer makes get(0)
    // throw, which is why the test's final check uses the list itself.
    return off(() -> MediaApiFactory.instance.createApiService().getPlaylists(List.of(id)).execute().body()).get(0);
  }

  @Test
  public void createsRenamesAndDeletesAPlaylist() throws Exception {
    await(() -> titles().equals(List.of("Morning Mix")));

    activity.findViewById(R.id.playlist_add_button).performClick();
    typeAndConfirm("Road trip");
    await(() -> titles().contains("Road trip"));
    // The new playlist's id is taken from index 0 of the user's own playlist ids.
    String id = ElvizaApp.getInstance().getUserInfo().getPlaylistIds().get(0);
    assertEquals("Road trip", onServer(id).getName());
    assertEquals("local-user", onServer(id).getCreatedBy());

    // Renaming is chosen from the row's menu and answered with the same name dialog as creating.
    SignedIn.menu(row("Road trip"), "Rename");
    typeAndConfirm("Night drive");
    await(() -> titles().contains("Night drive"));
    assertEquals("Night drive", onServer(id).getName());

    // Deleting asks for confirmation before it starts.
    SignedIn.menu(row("Night drive"), "Delete");
    SignedIn.confirm();
    await(() -> titles().equals(List.of("Morning Mix")));
    assertTrue(ElvizaApp.getInstance().getUserInfo().getPlaylistIds().isEmpty());
    // After the delete, the id is gone from the user and the server answers with an empty list.
    assertTrue(off(() -> MediaApiFactory.instance.createApiService().getPlaylists(List.of(id)).execute().body()).isEmpty());
  }

  /** The user confirms a delete, then leaves the tab before the delete returns. */
  @Test
  public void leavingTheTabBeforeADeleteReturns() {
    await(() -> titles().equals(List.of("Morning Mix")));
    PlaylistFragment page = SignedIn.fragment(activity.getSupportFragmentManager(), PlaylistFragment.class, f -> true);
    // The positive button is clicked directly. The main looper is then stepped one task at a time
    // until pl1 leaves the user's subscriptions, which shows that the delete has started.
    SignedIn.menu(row("Morning Mix"), "Delete");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // the delete starts (the followed playlist leaves the user's list at once), and the tab goes
    List<String> subs = ElvizaApp.getInstance().getUserInfo().getPlaylistSubs();
    while (subs.contains("pl1")) shadowOf(Looper.getMainLooper()).runOneTask();
    // The page is removed synchronously with commitNow while the delete is still pending. await(()
    // -> true) then lets the pending work run, and the page must be detached from its activity.
    page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
    await(() -> true);
    assertEquals(null, page.getActivity());
  }

  /** A create that the server refuses, or that cannot reach it, answers with no playlist. */
  @Test
  public void aFailedCreateAnswersWithNoPlaylist() {
    UserModel user = ElvizaApp.getInstance().getUserInfo();
    // A playlist with an empty id and the local user as its creator, used for both failing
    // creates.
    PlaylistDTO road = new PlaylistDTO("", "Road trip", new ArrayList<>(), false, null, "local-user", "", new Date(), 0);
    List<PlaylistDTO> results = new ArrayList<>();
    // The private static base URL is swapped only while the first repository is built, then
    // restored. The repository built in between is expected to keep the unreachable address, while
    // others keep the stub server.
    String base = ReflectionHelpers.getStaticField(MediaApiFactory.class, "baseUrl");
    // nothing listens on port 1
    ReflectionHelpers.setStaticField(MediaApiFactory.class, "baseUrl", "http://127.0.0.1:1/zik/");
    PlaylistRepository unreachable = new PlaylistRepository();
    ReflectionHelpers.setStaticField(MediaApiFactory.class, "baseUrl", base);
    unreachable.addPlaylistForUser(road, user, results::add);
    // The unreachable create still calls back once.
    await(() -> results.size() == 1);
    // signed out, the server refuses the request
    FirebaseAuth.getInstance().signOut();
    // This repository is built after sign-out, with the restored base URL.
    new PlaylistRepository().addPlaylistForUser(road, user, results::add);
    await(() -> results.size() == 2);
    // Both callbacks received null. Arrays.asList is used because List.of rejects null elements.
    assertEquals(Arrays.asList(null, null), results);
    // Neither failed create added an id to the user.
    assertTrue(user.getPlaylistIds().isEmpty());
  }
}
