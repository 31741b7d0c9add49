/*
 * Binds one MediaItem onto a card showing its title and cover art. setTrack and invalidateAll set
 * bits in mDirtyFlags and request a rebind, and executeBindings then clears the bits and writes
 * the item's title and cover art URI. No observable is registered, so changes made inside a
 * MediaItem after it is set appear only after setTrack or invalidateAll runs again.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MyImageView;

public class TrackCardBinding extends TrackBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 means a track was set and bit 2 means a full invalidation; the field starts at -1
     * until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1;

    private final CardView card;
    private final TextView title;

    public TrackCardBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setTrack(MediaItem provider) {
        this.track = provider;
        synchronized (this) {
            // ORing keeps a pending bit 2, so a track set before the first pass does not cancel
            // the full refresh.
            mDirtyFlags |= 1;
        }

        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        MediaItem track = this.track;
        String albumArt = null;
        String artistName = null;
        // Mask 3 covers both bits; a null track leaves both values null, so the card shows no text
        // and the artwork receives a null URL.
        if ((mDirtyFlags & 3) != 0L && track != null) {
            albumArt = track.getCoverArtUri();
            // The variable named artistName actually holds the item's title.
            artistName = track.getTitle();
        }

        if ((mDirtyFlags & 3) != 0L) {
            TextViewBindingAdapter.setText(this.title, artistName);
            this.artwork.setUrl(albumArt);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, there is no field change for this binding to handle.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }

        this.requestRebind();
    }

    private TrackCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observed fields are registered; slot 1 goes to the base class as artwork, and slots
        // 0 and 2 are kept here as the card and the title.
        super(component, root, 0, (MyImageView) bindings[1]);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.artwork.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
