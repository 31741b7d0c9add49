/*
 * Binds the library screen's three Boolean flags to the visibility of two action buttons and two
 * placeholders, and to the text of the empty message. Each setter stores its value, sets one dirty
 * bit and requests a rebind. executeBindings then snapshots and clears the bits and updates only
 * the views whose mask intersects them. The two included placeholder bindings are tied in:
 * invalidateAll and hasPendingBindings reach into them, and every pass ends by running their own
 * bindings. Bits 1 to 32 are inputs; higher bits only record which branch a value took.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.elviza.play.R;

public class LibraryFragmentBinding extends AbstractLibraryBinding {

    /**
     * Describes the two layouts included under the root; built once in the static block.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps library_list to slot 6 so mapBindings finds that view by its id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CoordinatorLayout rootLayout;
    // Bit set of the bindings that still have to be evaluated.
    private long dirtyFlags;

    /**
     * mapBindings fills a 7-slot array: 0 the root, 1 the empty text, 2 and 3 the two buttons, 4
     * and 5 the included bindings, 6 the list.
     */
    public LibraryFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LibraryFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two included bindings, which onFieldChange
        // receives as local ids 0 and 1.
        super(bindingComponent, root, 2, (ShimmerPlaceholderBinding) bindings[4], (PlaceholderListBinding) bindings[5], (TextView) bindings[1], (RecyclerView) bindings[6], (ExtendedFloatingActionButton) bindings[2], (ExtendedFloatingActionButton) bindings[3]);
        // All bits are set until invalidateAll below narrows the flags to the full-rebind bit 32.
        this.dirtyFlags = -1;

        // Registers each included binding as a child of this one.
        this.setContainedBinding(this.simplePlaceholder);

        this.setContainedBinding(this.listPlaceholder);

        // Drops the layout tags mapBindings matched on, now that the views are held in fields.
        this.emptyText.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.addFab.setTag(null);
        this.shuffleFab.setTag(null);

        // Links the root view to this binding so the binding can be found from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards only the flags. The included bindings are asked afterwards, in order,
        // and the method stops at the first true.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.simplePlaceholder.hasPendingBindings()) {
            return true;
        }
        if (this.listPlaceholder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is part of every input mask in executeBindings (36, 40, 44, 48), so the next pass
            // recomputes all views.
            this.dirtyFlags = 32;
        }
        // The includes are invalidated too, so their own pass redraws everything.
        this.simplePlaceholder.invalidateAll();
        this.listPlaceholder.invalidateAll();
        this.requestRebind();
    }

    private boolean onSimplePlaceholderChanged(ShimmerPlaceholderBinding shimmerPlaceholderBinding, int fieldId) {
        // Only field id 0 marks bit 1; any other property change of the include returns false and
        // leaves the flags alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onListPlaceholderChanged(PlaceholderListBinding placeholderListBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the shimmer placeholder and 1 the list placeholder; any other id is
        // ignored.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return this.onListPlaceholderChanged((PlaceholderListBinding) object, fieldId);
        }
        return this.onSimplePlaceholderChanged((ShimmerPlaceholderBinding) object, fieldId);
    }

    @Override
    public void setRefreshing(@Nullable Boolean refreshing) {
        // Bit 8 feeds the shuffle button mask 40 and the empty-text mask 44.
        this.isRefreshing = refreshing;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setHasItems(@Nullable Boolean hasItems) {
        // Bit 4 feeds the add button mask 36 and the empty-text mask 44.
        this.hasItems = hasItems;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEmpty(@Nullable Boolean isEmpty) {
        // Bit 16 feeds only the placeholder mask 48.
        this.isEmpty = isEmpty;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read once, outside the lock.
        Boolean hasItems = this.hasItems;
        Boolean isRefreshing = this.isRefreshing;
        Boolean isEmpty = this.isEmpty;
        // Mask 44 covers hasItems, refreshing or a full rebind; the hasItems value is needed both
        // for the add button and for choosing the empty message.
        long j = dirtyFlags & 44;
        boolean hasItemsValue;
        int addFabVisibility;
        if (j != 0) {
            hasItemsValue = ViewDataBinding.safeUnbox(hasItems);
            if (j != 0) {
                // Bit 4096 records hasItems false; the message step below checks it to decide
                // whether to compute the fallback text.
                dirtyFlags |= hasItemsValue ? 8192 : 4096;
            }
            if ((dirtyFlags & 36) != 0) {
                dirtyFlags |= hasItemsValue ? 131072 : 65536;
            }
            // The add button is GONE (8) only when hasItems is false and its mask hit, otherwise
            // VISIBLE (0). For example, a null hasItems with bit 4 set unboxes to false and hides
            // it.
            if ((dirtyFlags & 36) != 0 && !hasItemsValue) {
                addFabVisibility = 8;
            } else {
                addFabVisibility = 0;
            }
        } else {
            hasItemsValue = false;
            addFabVisibility = 0;
        }
        int shuffleFabVisibility;
        // The shuffle button shows only while refreshing: true gives VISIBLE (0), while false or
        // null gives GONE (8).
        if ((dirtyFlags & 40) != 0) {
            boolean isRefreshingValue = ViewDataBinding.safeUnbox(isRefreshing);
            if ((dirtyFlags & 4096) != 0) {
                dirtyFlags |= isRefreshingValue ? 128 : 64;
            }
            if ((dirtyFlags & 40) != 0) {
                dirtyFlags |= isRefreshingValue ? 512 : 256;
            }
            if (!isRefreshingValue) {
                shuffleFabVisibility = 8;
            } else {
                shuffleFabVisibility = 0;
            }
        } else {
            shuffleFabVisibility = 0;
        }
        long j2 = dirtyFlags & 48;
        int simplePlaceholderVisibility;
        int listPlaceholderVisibility;
        // isEmpty true shows the list placeholder and hides the shimmer one; false or null does
        // the reverse, so exactly one of the two is visible after this pass.
        if (j2 != 0) {
            boolean isEmptyValue = ViewDataBinding.safeUnbox(isEmpty);
            if (j2 != 0) {
                dirtyFlags |= isEmptyValue ? 32768 : 16384;
            }
            listPlaceholderVisibility = isEmptyValue ? 0 : 8;
            boolean notEmpty = !isEmptyValue;
            if ((dirtyFlags & 48) != 0) {
                dirtyFlags |= notEmpty ? 2048 : 1024;
            }
            simplePlaceholderVisibility = notEmpty ? 0 : 8;
        } else {
            simplePlaceholderVisibility = 0;
            listPlaceholderVisibility = 0;
        }
        // The fallback text is computed only when bit 4096 marked hasItems false: refreshing picks
        // empty_my_album, otherwise empty_list.
        long j3 = dirtyFlags & 4096;
        String emptyMessage = null;
        String fallbackMessage;
        if (j3 != 0) {
            boolean isRefreshingValue = ViewDataBinding.safeUnbox(isRefreshing);
            if (j3 != 0) {
                dirtyFlags |= isRefreshingValue ? 128 : 64;
            }
            if ((dirtyFlags & 40) != 0) {
                dirtyFlags |= isRefreshingValue ? 512 : 256;
            }
            if (isRefreshingValue) {
                fallbackMessage = this.emptyText.getResources().getString(R.string.empty_my_album);
            } else {
                fallbackMessage = this.emptyText.getResources().getString(R.string.empty_list);
            }
        } else {
            fallbackMessage = null;
        }
        // Tracing the message: hasItems true gives empty_favorite; hasItems false with refreshing
        // true gives empty_my_album; both false give empty_list.
        long j4 = dirtyFlags & 44;
        if (j4 != 0) {
            emptyMessage = hasItemsValue ? this.emptyText.getResources().getString(R.string.empty_favorite) : fallbackMessage;
        }
        // Each view is written only if its own mask hit, so one setter call touches just the views
        // that depend on its value.
        if ((dirtyFlags & 48) != 0) {
            this.simplePlaceholder.getRoot().setVisibility(simplePlaceholderVisibility);
            this.listPlaceholder.getRoot().setVisibility(listPlaceholderVisibility);
        }
        if (j4 != 0) {
            TextViewBindingAdapter.setText(this.emptyText, emptyMessage);
        }
        if ((dirtyFlags & 36) != 0) {
            this.addFab.setVisibility(addFabVisibility);
        }
        if ((dirtyFlags & 40) != 0) {
            this.shuffleFab.setVisibility(shuffleFabVisibility);
        }
        // The included bindings run their own pending work last, on every pass, whatever bits were
        // set here.
        ViewDataBinding.executeBindingsOn(this.simplePlaceholder);
        ViewDataBinding.executeBindingsOn(this.listPlaceholder);
    }

    static {
        // The root at slot 0 includes two layouts, which land at slots 4 and 5 of the bindings
        // array.
        IncludedLayouts sIncludes2 = new IncludedLayouts(7);
        sIncludes = sIncludes2;
        sIncludes2.setIncludes(0, new String[]{"placeholder_simple_fragment", "placeholder_list"}, new int[]{4, 5}, new int[]{R.layout.placeholder_simple_fragment, R.layout.placeholder_list});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.library_list, 6);
    }
}
