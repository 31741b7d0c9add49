/*
 * Turns an inflated layout's root view into its binding object by matching the layout resource id
 * against a fixed table, and turns a root tag back into a layout id by reading R.layout through
 * reflection. getDataBinder checks the root's tag before each constructor call, so a view inflated
 * from another layout fails at once instead of being bound by the wrong class. The multi-root
 * lookup and the BR lookup always return null. The mapper holds no state, so each call stands
 * alone.
 */
package com.elviza.play;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.databinding.AlbumDetailsBindingImpl;
import com.elviza.play.databinding.ArtworkItemBinding;
import com.elviza.play.databinding.CardItemBinding;
import com.elviza.play.databinding.CoverItemBinding;
import com.elviza.play.databinding.FullPlayerBinding;
import com.elviza.play.databinding.HomeFragmentBinding;
import com.elviza.play.databinding.DetailBindingImpl;
import com.elviza.play.databinding.LibraryFragmentBinding;
import com.elviza.play.databinding.ListFragmentBinding;
import com.elviza.play.databinding.MainActivityBinding;
import com.elviza.play.databinding.PlaylistBindingImpl;
import com.elviza.play.databinding.SearchListBinding;
import com.elviza.play.databinding.SettingsBinding;
import com.elviza.play.databinding.ShimmerBinding;
import com.elviza.play.databinding.ShimmerListBinding;
import com.elviza.play.databinding.ShimmerPlaceholderBindingImpl;
import com.elviza.play.databinding.StatsItemBinding;
import com.elviza.play.databinding.TabsBinding;
import com.elviza.play.databinding.TrackCardBinding;
import com.elviza.play.databinding.TrackInfoBinding;
import com.elviza.play.databinding.TrackSectionBinding;
import com.elviza.play.databinding.VisualizerItemBinding;

/**
 * The app's data binding mapper, written by hand: each layout (tagged "layout/<name>_0" on its
 * root) and the binding class that binds it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Each case pairs a layout id with the tag its root must carry and the binding class built on
     * that root. The class name need not follow the layout name: item_track, for example, is bound
     * by VisualizerItemBinding. The switch compiles only because the R.layout values are
     * compile-time constants.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main: checkTag(view, "activity_main"); return new MainActivityBinding(component, view);
            case R.layout.activity_artist_detail: checkTag(view, "activity_artist_detail"); return new AlbumDetailsBindingImpl(component, view);
            case R.layout.activity_result: checkTag(view, "activity_result"); return new ListFragmentBinding(component, view);
            case R.layout.share_activity_details: checkTag(view, "share_activity_details"); return new DetailBindingImpl(component, view);
            case R.layout.fragment_nav_about: checkTag(view, "fragment_nav_about"); return new SettingsBinding(component, view);
            case R.layout.item_chart: checkTag(view, "item_chart"); return new CardItemBinding(component, view);
            case R.layout.bottom_sheet_player: checkTag(view, "bottom_sheet_player"); return new FullPlayerBinding(component, view);
            case R.layout.fragment_intro: checkTag(view, "fragment_intro"); return new StatsItemBinding(component, view);
            case R.layout.fragment_library: checkTag(view, "fragment_library"); return new LibraryFragmentBinding(component, view);
            case R.layout.fragment_nav_home: checkTag(view, "fragment_nav_home"); return new HomeFragmentBinding(component, view);
            case R.layout.fragment_nav_library: checkTag(view, "fragment_nav_library"); return new TabsBinding(component, view);
            case R.layout.fragment_nav_playlist: checkTag(view, "fragment_nav_playlist"); return new PlaylistBindingImpl(component, view);
            case R.layout.fragment_search: checkTag(view, "fragment_search"); return new SearchListBinding(component, view);
            case R.layout.item_album_artist: checkTag(view, "item_album_artist"); return new ArtworkItemBinding(component, view);
            case R.layout.item_album_track: checkTag(view, "item_album_track"); return new TrackInfoBinding(component, view);
            case R.layout.item_artist: checkTag(view, "item_artist"); return new TrackCardBinding(component, view);
            case R.layout.item_queue: checkTag(view, "item_queue"); return new TrackSectionBinding(component, view);
            case R.layout.item_simple_square: checkTag(view, "item_simple_square"); return new CoverItemBinding(component, view);
            case R.layout.item_track: checkTag(view, "item_track"); return new VisualizerItemBinding(component, view);
            case R.layout.placeholder_home_fragment: checkTag(view, "placeholder_home_fragment"); return new ShimmerBinding(component, view);
            case R.layout.placeholder_list: checkTag(view, "placeholder_list"); return new ShimmerListBinding(component, view);
            case R.layout.placeholder_simple_fragment: checkTag(view, "placeholder_simple_fragment"); return new ShimmerPlaceholderBindingImpl(component, view);
            // Any layout id not in the table gets null, not an exception.
            default: return null;
        }
    }

    /**
     * Throws unless the root's tag equals "layout/" + name + "_0", so for activity_main the root
     * must carry "layout/activity_main_0". A view with no tag has null here, which never equals
     * the string, so it also throws, and the message ends in "Received: null".
     */
    private static void checkTag(View view, String layout) {
        Object tag = view.getTag();
        if (!("layout/" + layout + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + tag);
        }
    }

    /**
     * Returns null for any array of root views, so only single-root layouts get a binding from
     * this mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // no layout has a <merge> root
        return null;
    }

    /**
     * Reverses the tag check: it strips the 7-character "layout/" prefix and the "_0" suffix, then
     * reads the static int field of that name from R.layout. For example, "layout/item_track_0"
     * yields the value of R.layout.item_track.
     */
    @Override
    public int getLayoutId(String tag) {
        // Null and every other tag shape give 0. The prefix ends in "/" and the suffix starts with
        // "_", so they cannot overlap. A tag that passes is therefore at least 9 characters long,
        // and the substring below stays in range.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // A well-formed tag with no matching field, such as "layout/_0" with its empty name,
            // ends in the catch and gives 0, the same result as a malformed tag.
            return R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * No variable ids are known, so every local id maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // the app has no BR
        return null;
    }
}
