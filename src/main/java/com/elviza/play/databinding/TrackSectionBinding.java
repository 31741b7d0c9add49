/*
 * Binds a track section row from a MediaItem and a playable flag. Each setter stores its value,
 * marks its dirty bit and requests a rebind. executeBindings snapshots and clears the bits,
 * derives the texts, the artwork URL and two visibilities, then writes only the views whose mask
 * matched. The play icon depends on the playable flag alone, and the cover, texts and visualizer
 * on the item alone, so updating one input leaves the other's views as they were.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elviza.play.R;
import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;
import com.elviza.play.ui.widget.MyImageView;

/**
 * Binding for the track section layout. Dirty bits: 1 is the item, 2 is the playable flag and 4 is
 * a full rebind. The values 8 to 64 only record which branch the last pass took.
 */
public class TrackSectionBinding extends MusicItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    // Bit set of the bindings that still have to be evaluated.
    private long dirtyFlags;

    public TrackSectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 the root layout kept in this class, 1 to 7 passed to the parent in the
        // order its constructor takes them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TrackSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[6], (MyImageView) bindings[2], (TextView) bindings[1], (CardView) bindings[7], (TextView) bindings[4], (TextView) bindings[5], (MusicVisualizer) bindings[3]);
        // All bits are set until invalidateAll below narrows the flags to bit 4.
        this.dirtyFlags = -1;

        this.iconImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.subtitleText.setTag(null);
        this.visualizer.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setItem(@Nullable MediaItem item) {
        this.item = item;
        synchronized (this) {
            // Only item-driven views are redrawn for this bit. The play icon stays as it
            // was.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setPlayable(@Nullable Boolean playable) {
        // Bit 2 reaches only mask 6, the play icon.
        this.playable = playable;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read once, outside the lock.
        MediaItem item = this.item;
        Boolean playable = this.playable;
        String subtitle = null;
        String title;
        String artworkUri;
        int trackVisibility;
        int playingVisibility = 0;
        // Mask 5 covers the item or a full rebind. A null item gives null texts and URL and counts
        // as not downloaded.
        long j = dirtyFlags & 5;
        if (j != 0) {
            boolean downloaded;
            if (item != null) {
                subtitle = item.getSubtitle();
                title = item.getTitle();
                artworkUri = item.getCoverArtUri();
                downloaded = item.isDownloaded();
            } else {
                title = null;
                artworkUri = null;
                downloaded = false;
            }
            boolean notDownloaded = !downloaded;
            if (j != 0) {
                dirtyFlags |= notDownloaded ? 64 : 32;
            }
            // The visualizer is GONE (8) until the item is downloaded, then VISIBLE (0). For
            // example, a null item means downloaded is false, so the visualizer is GONE.
            if (notDownloaded) {
                trackVisibility = 8;
            } else {
                trackVisibility = 0;
            }
        } else {
            artworkUri = null;
            title = null;
            trackVisibility = 0;
        }
        // Mask 6 is the playable bit or the full-rebind bit. A null Boolean unboxes to false, which
        // hides the play icon.
        long j2 = dirtyFlags & 6;
        if (j2 != 0) {
            boolean playableValue = ViewDataBinding.safeUnbox(playable);
            if (j2 != 0) {
                dirtyFlags |= playableValue ? 16 : 8;
            }
            if (playableValue) {
                playingVisibility = 0;
            } else {
                playingVisibility = 8;
            }
        }
        if ((dirtyFlags & 6) != 0) {
            this.iconImage.setVisibility(playingVisibility);
        }
        // The cover, the three texts and the visualizer are written together whenever bit 1 or 4
        // is set.
        if ((dirtyFlags & 5) != 0) {
            this.coverImage.setUrl(artworkUri);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.timeText, title);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.visualizer.setVisibility(trackVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is part of both masks (5 and 6), so the next pass redraws every view.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every change is turned down.
        return false;
    }

    static {
        // There are no includes. Only the card at slot 7 is looked up by its section_track id; the
        // other views are found by layout tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.section_track, 7);
    }
}
