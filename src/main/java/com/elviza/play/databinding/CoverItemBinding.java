/*
 * Binds a MediaItem to a cover card: the item's title goes into titleView and its cover art URI
 * into the artwork MyImageView. setTrack stores the item, sets dirty bit 0x1 and schedules a
 * rebind, while invalidateAll sets 0x2 instead. executeBindings applies both views when either bit
 * is present. The dirtyFlags field is shared between the setters and the binding pass, and it is
 * only read or written inside synchronized(this).
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CoverItemBinding extends com.elviza.play.databinding.AbstractArtworkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray views = null;
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.TextView titleView;

    public CoverItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns a 3-slot array: the CardView at 0, the
        // artwork at 1 and the title TextView at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, views));
    }
    private CoverItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elviza.play.ui.widget.MyImageView) bindings[1]
            );
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[2];
        this.titleView.setTag(null);
        this.artwork.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces rather than ORs, so any pending 0x1 is folded into the full-rebind
                // bit; both bits pass the 0x3 test in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTrack(@Nullable com.elviza.play.model.MediaItem Track) {
        this.track = Track;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setTrack call arriving mid-pass sets a
        // fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String trackCoverArtUri = null;
        java.lang.String trackTitle = null;
        com.elviza.play.model.MediaItem track = this.track;

        // With a null track both strings stay null, so the title is cleared and setUrl receives
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            // this.track != null
            if (track != null) {
                // Read track.coverArtUri
                trackCoverArtUri = track.getCoverArtUri();
                // Read track.title
                trackTitle = track.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, trackTitle);
            this.artwork.setUrl(trackCoverArtUri);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

}
