/*
 * Checks under Robolectric, with the app theme, that each listed layout inflates through
 * DataBindingUtil to exactly the expected generated binding class. It also checks that one named
 * view field in each binding is set. A second part checks a flag a custom image view reads from
 * its layout and that two drawables resolve by raw resource id.
 */
package com.elviza.play.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.R;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout inflates through DataBindingUtil into its binding class, with its views bound. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /**
     * Packs one table row: the layout id, the expected binding class and a getter for a view that
     * must be bound. The type parameter ties the getter to that binding class when the row is
     * written, which the Object[] then erases.
     */
    private static <T extends ViewDataBinding> Object[] layout(int id, Class<T> type, Function<T, Object> view) {
        return new Object[] {id, type, view};
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyLayoutInflatesToItsBinding() {
        // Wrapping the application in AppTheme lets the layouts' theme attributes resolve during
        // inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // One FrameLayout serves every row. With attachToRoot false it only supplies layout
        // params, and nothing is added to it.
        FrameLayout parent = new FrameLayout(context);
        Object[][] layouts = {
            layout(R.layout.activity_artist_detail, AlbumDetailsBindingImpl.class, b -> b.trackList),
            layout(R.layout.activity_result, ListFragmentBinding.class, b -> b.listPlaceholder.shimmerLayout),
            layout(R.layout.share_activity_details, DetailBindingImpl.class, b -> b.playAllButton),
            layout(R.layout.fragment_nav_about, SettingsBinding.class, b -> b.popularCard),
            layout(R.layout.item_chart, CardItemBinding.class, b -> b.labelText),
            layout(R.layout.bottom_sheet_player, FullPlayerBinding.class, b -> b.seekBar),
            layout(R.layout.fragment_intro, StatsItemBinding.class, b -> b.valueText),
            layout(R.layout.fragment_library, LibraryFragmentBinding.class, b -> b.listPlaceholder.shimmerLayout),
            layout(R.layout.fragment_nav_home, HomeFragmentBinding.class, b -> b.placeholderBinding.shimmerLayout),
            layout(R.layout.fragment_nav_library, TabsBinding.class, b -> b.viewPager),
            layout(R.layout.fragment_nav_playlist, PlaylistBindingImpl.class, b -> b.placeholder.shimmerLayout),
            layout(R.layout.fragment_search, SearchListBinding.class, b -> b.emptyText),
            layout(R.layout.item_album_artist, ArtworkItemBinding.class, b -> b.imageView),
            layout(R.layout.item_album_track, TrackInfoBinding.class, b -> b.visualizer),
            layout(R.layout.item_artist, TrackCardBinding.class, b -> b.artwork),
            layout(R.layout.item_queue, TrackSectionBinding.class, b -> b.timeText),
            layout(R.layout.item_simple_square, CoverItemBinding.class, b -> b.artwork),
            layout(R.layout.item_track, VisualizerItemBinding.class, b -> b.iconThird),
            layout(R.layout.placeholder_home_fragment, ShimmerBinding.class, b -> b.shimmerLayout),
            layout(R.layout.placeholder_list, ShimmerListBinding.class, b -> b.shimmerLayout),
            layout(R.layout.placeholder_simple_fragment, ShimmerPlaceholderBindingImpl.class, b -> b.shimmerLayout),
        };
        for (Object[] entry : layouts) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) entry[0], parent, false);
            // Class objects are compared for equality, so a subclass or a sibling binding class
            // for the same layout fails the row.
            assertEquals(entry[1], binding.getClass());
            // The cast restores the getter's parameter type, which layout() matched to entry[1]
            // when the row was built. A null field fails the row.
            assertNotNull(((Function<ViewDataBinding, Object>) entry[2]).apply(binding));
        }

        // the attrs MyImageView reads through ThemeAttrs, and the drawables the player bindings name by number
        TrackCardBinding artist = DataBindingUtil.inflate(inflater, R.layout.item_artist, parent, false);
        // Fails unless the artwork view in item_artist comes out with its rounded flag set.
        assertTrue(artist.artwork.getRounded());
        // AppCompatResources also resolves vector drawables. These raw ids are fixed numbers, so
        // they must still equal the generated R ids whenever resources are added or removed.
        assertNotNull(AppCompatResources.getDrawable(context, 2131230987));
        assertNotNull(AppCompatResources.getDrawable(context, 2131230993));
    }
}
