/*
 * Tests toolbar search in MainActivity. type starts a fresh Home screen, expands the search
 * action, waits for the search list and sets the query without submitting it, so any search must
 * start from the text change alone. Tests then read the list's titles, the view model's results or
 * the empty text, or open a result's DetailActivity through tap.
 */
package com.elviza.play.ui.activity2;

import static com.elviza.play.media.MusicServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.dto.TrackDTO;
import com.elviza.play.ui.activity.DetailActivity;
import com.elviza.play.ui.activity.DetailActivityTest;
import com.elviza.play.ui.activity.MainActivity;
import com.elviza.play.ui.activity.SearchViewModel2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search from the toolbar: expanding the search item opens SearchFragment, typing searches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class SearchFragmentTest {
  // Set by type, so viewModel and tap work only after type has run.
  MainActivity main;

  /** Expands the toolbar's search item and types the text into its field. */
  View type(String text) {
    main = NavigationHomeFragmentTest.startMain();
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    toolbar.getMenu().findItem(R.id.action_search).expandActionView();
    // The search list exists only after the expanded action has shown the search fragment.
    await(() -> main.findViewById(R.id.search_list) != null);
    ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    return main.findViewById(R.id.search_list);
  }

  SearchViewModel2 viewModel() {
    return main.getViewModel();
  }

  @Test
  public void aTypedNameListsTheMatchingArtistAndTracks() {
    RecyclerView list = (RecyclerView) type("Sol");
    await(() -> list.getAdapter().getItemCount() > 0);
    // Results come as one flat list in which each section header is followed by its matches:
    // artists, then tracks, then albums.
    assertEquals(List.of("Artists", "Mira Sol", "tracks", "Soleil Couchant", "Albums", "Sable et Soleil"),
        NavigationHomeFragmentTest.titles(list));
    assertEquals(View.VISIBLE, list.getVisibility());
  }

  @Test
  public void twoCharactersStartNoSearch() {
    RecyclerView list = (RecyclerView) type("So");
    // The counter sits in an array so the lambda can change it. The await then succeeds after more
    // than 100 polls, giving a search time to start if one were going to.
    int[] frames = {0};
    await(() -> ++frames[0] > 100);
    // After two characters the view model holds no results at all, not an empty list.
    assertNull(viewModel().getResults().getValue());
    assertEquals(0, list.getAdapter().getItemCount());
  }

  @Test
  public void aQueryWithNoMatchShowsTheEmptyText() {
    RecyclerView list = (RecyclerView) type("zzzq");
    View empty = main.findViewById(R.id.empty_text);
    // With no match, the empty text is shown and the list is set to GONE.
    await(() -> empty.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, list.getVisibility());
  }

  /** Taps the search result with this title: the detail screen that it starts. */
  DetailActivity tap(RecyclerView list, String title) {
    // Measuring and laying out the list gives its rows view holders. A title that is not in the
    // list gives row -1.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    int row = NavigationHomeFragmentTest.titles(list).indexOf(title);
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(DetailActivity.class, next).setup().get();
  }

  @Test
  public void tappingAnArtistOrATrackOpensItsDetail() {
    RecyclerView list = (RecyclerView) type("Sol");
    await(() -> list.getAdapter().getItemCount() > 0);
    // The artist's detail screen lists its albums in its first list.
    DetailActivity artist = tap(list, "Mira Sol");
    RecyclerView albums = artist.findViewById(R.id.first_list);
    await(() -> albums.getAdapter().getItemCount() > 0);
    assertEquals(List.of("Blue Hours"), DetailActivityTest.rows(albums));

    // The same search list is tapped again, and main's next started intent is the track's detail.
    DetailActivity track = tap(list, "Soleil Couchant");
    await(() -> track.getViewModel().getMediaLiveData().getValue() != null);
    // The track detail's media carries a TrackDTO whose id must be trk203.
    assertEquals("trk203", ((TrackDTO) track.getViewModel().getMedia().getExtra()).getId());
  }
}
