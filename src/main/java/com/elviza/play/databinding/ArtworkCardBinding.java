/*
 * Binds a card of three views (the root card, an image and a title) to the inherited track,
 * copying the track's title into the text view and its cover-art URI into the image. Dirty bits
 * live in mDirtyFlags and are guarded by the instance lock. invalidateAll sets them and requests a
 * rebind, and executeBindings takes and clears them in one locked step before it touches any view.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MyImageView;

public class ArtworkCardBinding extends ArtworkBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final CardView rootCard;
    private final TextView titleView;

    public ArtworkCardBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and returns a three-slot array: slot 0 is the root
        // card, 1 the image and 2 the title, and no includes or id-only views are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ArtworkCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MyImageView) bindings[1]
            );
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.artwork.setTag(null);
        setRootTag(root);
        // Starts with only the full-rebind bit set, so the first pass binds both views even though
        // track is still null at that point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String trackCoverArtUri = null;
        String trackTitle = null;
        MediaItem track = this.track;
            // Mask 0x3 covers bit 0x1 and the full-rebind bit 0x2. A null track leaves both the
            // title and the URI null, and those nulls are then written to the views.
            if ((dirtyFlags & 0x3L) != 0) {
                    if (track != null) {
                        // read track.coverArtUri
                        trackCoverArtUri = track.getCoverArtUri();
                        // read track.title
                        trackTitle = track.getTitle();
                    }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, trackTitle);

            this.artwork.setUrl(trackCoverArtUri);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
