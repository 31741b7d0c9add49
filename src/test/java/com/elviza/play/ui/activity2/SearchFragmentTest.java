package com.elviza.play.ui.activity2;

import static com.elviza.play.media.MusicServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.media.InProcessSessions;
import com.elviza.play.ui.activity.MainActivity;
import com.elviza.play.ui.activity.SearchViewModel2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search from the toolbar: expanding the search item opens SearchFragment, typing searches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InProcessSessions.Session.class, InProcessSessions.Controller.class})
public class SearchFragmentTest {
  MainActivity main;

  /** Expands the toolbar's search item and types the text into its field. */
  View type(String text) {
    main = NavigationHomeFragmentTest.startMain();
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    toolbar.getMenu().findItem(R.id.action_search).expandActionView();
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
    assertEquals(List.of("Artists", "Mira Sol", "tracks", "Soleil Couchant", "Albums", "Sable et Soleil"),
        NavigationHomeFragmentTest.titles(list));
    assertEquals(View.VISIBLE, list.getVisibility());
  }

  @Test
  public void twoCharactersStartNoSearch() {
    RecyclerView list = (RecyclerView) type("So");
    int[] frames = {0};
    await(() -> ++frames[0] > 100);
    assertNull(viewModel().getResults().getValue());
    assertEquals(0, list.getAdapter().getItemCount());
  }

  @Test
  public void aQueryWithNoMatchShowsTheEmptyText() {
    RecyclerView list = (RecyclerView) type("zzzq");
    View empty = main.findViewById(R.id.empty_text);
    await(() -> empty.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, list.getVisibility());
  }
}
