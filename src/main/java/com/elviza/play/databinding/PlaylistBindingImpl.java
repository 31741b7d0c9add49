/*
 * Maps the playlist layout into a five-slot array, with the included placeholder in slot 1 and the
 * list, empty text and add button found by id. It has no variables of its own. Its dirty bits
 * track a full invalidation (0x2) and changes reported by the included placeholder (0x1), and
 * every pass also executes the placeholder binding. invalidateAll and hasPendingBindings cover
 * both this binding and the placeholder.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.elviza.play.R;

public class PlaylistBindingImpl extends PlaylistBinding {

    private static final ViewDataBinding.IncludedLayouts layoutIncludes;
    private static final SparseIntArray viewIdMap;
    private final CoordinatorLayout coordinator;
    private long mDirtyFlags = -1L;

    static {
        layoutIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The placeholder_simple_fragment layout is included under the root, and the constructor
        // casts its binding to ShimmerPlaceholderBinding, so that layout must produce a binding of
        // that type.
        layoutIncludes.setIncludes(0, new String[]{"placeholder_simple_fragment"}, new int[]{1}, new int[]{R.layout.placeholder_simple_fragment});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.library_list, 2);
        viewIdMap.put(R.id.empty_text, 3);
        viewIdMap.put(R.id.playlist_add_button, 4);
    }

    public PlaylistBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, layoutIncludes, viewIdMap));
    }

    private PlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field belongs to the placeholder and is handled by case 0 of
        // onFieldChange.
        super(bindingComponent, root, 1
                , (ShimmerPlaceholderBinding) bindings[1]
                , (TextView) bindings[3]
                , (RecyclerView) bindings[2]
                , (ExtendedFloatingActionButton) bindings[4]
        );
        // Makes the placeholder a child binding so that it follows this binding's invalidation and
        // execution.
        setContainedBinding(this.placeholder);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The child runs after the flags are cleared, so a pending placeholder is brought up to
        // date in the same pass.
        executeBindingsOn(this.placeholder);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (placeholder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 marks a full invalidation; the placeholder's own bit, 0x1, is set separately by
            // onChangePlaceholder.
            mDirtyFlags = 2;
        }
        placeholder.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePlaceholder((ShimmerPlaceholderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlaceholder(ShimmerPlaceholderBinding Placeholder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
