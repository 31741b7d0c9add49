/*
 * Binds the home screen layout: it locates 25 views, including an included placeholder binding,
 * and hands them to BaseHomeBinding. The layout binds no values of its own, so its dirty flags
 * only track full invalidation (0x2) and changes reported by the placeholder (0x1). invalidateAll,
 * hasPendingBindings and executeBindings each also act on placeholderBinding, so the nested
 * binding is refreshed and queried together with this one.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.R;

public class HomeFragmentBinding extends com.elviza.play.databinding.BaseHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray views;
    static {
        // Slot 1, the RelativeLayout homeRoot, contains one include of placeholder_home_fragment,
        // and the binding for that include is stored at slot 2 of the 25-slot array.
        includes = new ViewDataBinding.IncludedLayouts(25);
        includes.setIncludes(1, new String[]{"placeholder_home_fragment"},
                        new int[]{2},
                        new int[]{R.layout.placeholder_home_fragment});
        // Maps view ids to array slots 3 through 24. Slots 0 to 2 are filled without this map: the
        // scroll view root, homeRoot and the included binding.
        views = new android.util.SparseIntArray();
        views.put(R.id.container_data, 3);
        views.put(R.id.textView0, 4);
        views.put(R.id.last_listned_list, 5);
        views.put(R.id.textView, 6);
        views.put(R.id.textView5, 7);
        views.put(R.id.moreSinglebutton, 8);
        views.put(R.id.discover_single_list, 9);
        views.put(R.id.textView1, 10);
        views.put(R.id.textView2, 11);
        views.put(R.id.moreArtistButton, 12);
        views.put(R.id.discover_artists_list, 13);
        views.put(R.id.textView3, 14);
        views.put(R.id.textView4, 15);
        views.put(R.id.moreAlbumButton, 16);
        views.put(R.id.discover_albums_list, 17);
        views.put(R.id.textView30, 18);
        views.put(R.id.chart_list, 19);
        views.put(R.id.textView6, 20);
        views.put(R.id.textView7, 21);
        views.put(R.id.morePlaylistButton, 22);
        views.put(R.id.discover_playlist_list, 23);
        views.put(R.id.last_listned_group, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout homeRoot;

    public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includes, views));
    }
    private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field id 0 for the placeholder binding, which
        // onFieldChange handles. The casts must line up with BaseHomeBinding's parameter list; for
        // example, slot 19 becomes chartList and slot 0 the NestedScrollView.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.elviza.play.databinding.BaseShimmerBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        // Links the placeholder binding to this one as its container, so it is treated as a child
        // binding of this layout.
        this.setContainedBinding(this.placeholderBinding);
        this.scrollView.setTag(null);
        this.homeRoot = (android.widget.RelativeLayout) bindings[1];
        this.homeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending placeholder bit with the full-rebind bit, then cascades
                // the invalidation into the placeholder before scheduling a rebind.
                dirtyFlags = 0x2L;
        }
        placeholderBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending while its placeholder has unapplied changes, even if this
        // binding's own flags are zero.
        if (placeholderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the placeholder, is observed; any other id returns false and
        // triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangePlaceholder((com.elviza.play.databinding.BaseShimmerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlaceholder(com.elviza.play.databinding.BaseShimmerBinding Placeholder, int fieldId) {
        // A field id of 0 from the placeholder marks bit 0x1 and returns true; any other field id
        // is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing in this layout reads the flags, so they are simply cleared before the
        // placeholder's own pending bindings are executed.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(placeholderBinding);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

}
