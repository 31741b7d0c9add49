/*
 * Checks the Home destination of MainActivity and the screens it leads to: the new-albums and
 * chart lists, the ResultActivity opened by a more button or a chart tile, the DetailActivity
 * opened from a result, and playing a whole chart. Robolectric only records started activities, so
 * results and the tests build each next screen from the recorded intent. The static startMain and
 * titles helpers are also used by other tests in this package. Lists load asynchronously, so reads
 * of an adapter are preceded by an await on its contents.
 */
package com.elviza.play.ui.activity2;

import static com.elviza.play.media.MusicServiceTest.addDecoder;
import static com.elviza.play.media.MusicServiceTest.await;
import static com.elviza.play.media.MusicServiceTest.drain;
import static com.elviza.play.media.MusicServiceTest.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.dto.PlatformEnum;
import com.elviza.play.dto.TrackingDTO;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.media.api.MediaApiFactory;
import com.elviza.play.media.session.MediaSessionConnection;
import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.activity.DetailActivity;
import com.elviza.play.ui.activity.DetailActivityTest;
import com.elviza.play.ui.activity.MainActivity;
import com.elviza.play.ui.activity.ResultActivity;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Home tab, its "more" buttons and chart tiles, and the results screen they open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class NavigationHomeFragmentTest {
  static MainActivity startMain() {
    // Starts a signed-in MainActivity on the Home destination, passing an empty map.
    return SignedIn.start(new HashMap<>(), R.id.navigation_home);
  }

  static List<String> titles(RecyclerView list) {
    List<String> titles = new ArrayList<>();
    // Reads the adapter's current list, the one last submitted, in display order, and casts each
    // entry to MediaItem. The adapter must be a ListAdapter of MediaItems.
    for (Object item : ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList()) titles.add(((MediaItem) item).getTitle());
    return titles;
  }

  /** The results screen from the intent that the Home screen started. */
  static ResultActivity results(MainActivity main) {
    // Takes the next started activity, which must target ResultActivity, and builds that activity
    // from the same intent through setup.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
  }

  @Test
  public void homeShowsTheNewAlbums() {
    MainActivity main = startMain();
    RecyclerView albums = main.findViewById(R.id.discover_albums_list);
    // Waits for four items and at least one row view, because the row's text views are read next.
    await(() -> albums.getAdapter().getItemCount() == 4 && albums.getChildCount() > 0);
    // The titles are sorted, since this test does not check the order of the new-albums list.
    assertEquals(List.of("Blue Hours", "Future Echoes", "Midnight Tides", "Sable et Soleil"),
        titles(albums).stream().sorted().toList());
    // a row shows its title over its subtitle (the artist)
    ViewGroup lines = (ViewGroup) ((ViewGroup) ((ViewGroup) albums.getChildAt(0)).getChildAt(0)).getChildAt(1);
    MediaItem first = (MediaItem) ((ListAdapter<?, ?>) albums.getAdapter()).getCurrentList().get(0);
    assertEquals(first.getTitle(), ((TextView) lines.getChildAt(0)).getText().toString());
    assertEquals(first.getSubtitle(), ((TextView) lines.getChildAt(1)).getText().toString());
    RecyclerView charts = main.findViewById(R.id.chart_list);
    // The chart count is read without its own await, after the albums have loaded.
    assertEquals(4, charts.getAdapter().getItemCount());
  }

  @Test
  public void moreAlbumsOpensTheResults() {
    MainActivity main = startMain();
    main.findViewById(R.id.moreAlbumButton).performClick();
    ResultActivity results = results(main);
    assertEquals("New albums", results.getSupportActionBar().getTitle().toString());
    RecyclerView list = results.findViewById(R.id.first_list);
    await(() -> list.getAdapter().getItemCount() == 4);
    // Unlike on Home, the results screen's order is checked exactly.
    assertEquals(List.of("Future Echoes", "Blue Hours", "Sable et Soleil", "Midnight Tides"), titles(list));

    // a tapped album opens its detail screen
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    // The list is measured and laid out by hand at 1080 by 4000 pixels so that its rows get view
    // holders. Position 1 is Blue Hours in the order checked above.
    list.layout(0, 0, 1080, 4000);
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent detail = shadowOf(results).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    RecyclerView tracks = Robolectric.buildActivity(DetailActivity.class, detail).setup().get().findViewById(R.id.second_list);
    await(() -> tracks.getAdapter().getItemCount() > 0);
    // The detail screen's second list holds the album's tracks, read with the detail test's rows
    // helper.
    assertEquals(List.of("Velvet Rain", "Quiet Streets", "Four A.M."), DetailActivityTest.rows(tracks));
  }

  /** The week's chart from its tile, with the tracks the server counted, played all together. */
  @Test
  public void chartTileListsTheTopTracksAndPlaysThemAll() throws Exception {
    HashMap<String, Long> plays = new HashMap<>();
    // the sandbox's one server: trk303 stays on top, as MusicServiceTest expects
    plays.put("trk303", 1000L);
    // The reported play counts put trk303 first with 1000 and trk202 second with 900.
    plays.put("trk202", 900L);
    // The report is sent before any activity exists, so the local user is signed in here directly.
    FirebaseAuth.getInstance().signInLocalUser();
    // execute() makes the tracking call synchronously, and it is wrapped in off.
    off(() -> MediaApiFactory.instance.createApiService().reportTracking(
        new TrackingDTO("local-user", plays, new HashMap<>(), PlatformEnum.ANDROID_NATIVE)).execute());
    MainActivity main = startMain();
    RecyclerView charts = main.findViewById(R.id.chart_list);
    await(() -> charts.getChildCount() > 0);
    charts.getChildAt(0).performClick();
    ResultActivity results = results(main);
    assertEquals("Top of the week", results.getSupportActionBar().getTitle().toString());
    RecyclerView list = results.findViewById(R.id.first_list);
    await(() -> list.getAdapter().getItemCount() > 1);
    // Only the first two chart positions are checked.
    assertEquals(List.of("Four A.M.", "Dune Dance"), titles(list).subList(0, 2));

    // Decoders for both audio types are registered, and pending work is drained, before Play all
    // is clicked.
    addDecoder(MimeTypes.AUDIO_AAC, 4096);
    addDecoder(MimeTypes.AUDIO_MPEG, 4608);
    drain();
    ArrayList<View> playAll = new ArrayList<>();
    // Play all is found by its text anywhere in the results window, and the first match is
    // clicked.
    results.getWindow().getDecorView().findViewsWithText(playAll, "Play all", View.FIND_VIEWS_WITH_TEXT);
    playAll.get(0).performClick();
    MediaSessionConnection connection = results.getViewModel().getMediaSessionConnection();
    List<?> shown = ((ListAdapter<?, ?>) list.getAdapter()).getCurrentList();
    // The expected media id is that of the last item in the list's current order.
    String last = ((MediaItem) shown.get(shown.size() - 1)).getMediaId();
    // the list's tracks are queued and the last one plays
    await(() -> connection.getPlaybackState().getValue().getState() == PlaybackStateCompat.STATE_PLAYING
        && last.equals(connection.getNowPlaying().getValue().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
  }
}
