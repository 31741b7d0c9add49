/*
 * Binds a track row from three inputs: the current-track flag, the MediaItem and the favorite
 * flag. executeBindings snapshots and clears the dirty bits, derives visibilities, texts and an
 * artwork URL from the inputs that changed, and writes only the views whose mask matched. Bit 1
 * drives the now-playing icon, bit 2 the item-driven views and bit 4 the title visibility. Bit 8
 * is the full rebind that invalidateAll sets, and bits 16 and up only record branches.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;
import com.elviza.play.ui.widget.MyImageView;

public class TrackItemBinding extends AbstractTrackBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Bit set of the bindings that still have to be evaluated.
    private long dirtyFlags;

    public TrackItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, all found by tag: 0 the card container (the root), 1 the artwork, 2 the
        // menu button, 3 the visualizer, 4 and 5 the two texts, 6 the now-playing icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TrackItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[6], (ImageView) bindings[2], (TextView) bindings[5], (TextView) bindings[4], (MyImageView) bindings[1], (CardView) bindings[0], (MusicVisualizer) bindings[3]);
        // All bits are set until invalidateAll below narrows the flags to bit 8.
        this.dirtyFlags = -1;

        this.nowPlayingIcon.setTag(null);
        this.menuButton.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        this.artwork.setTag(null);
        this.cardContainer.setTag(null);
        this.visualizer.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read once, outside the lock; null Booleans unbox to false.
        Boolean isCurrent = this.isCurrent;
        MediaItem track = this.track;
        Boolean isFavorite = this.isFavorite;
        // Mask 9 covers isCurrent or a full rebind. The now-playing icon is VISIBLE (0) only when
        // isCurrent is true, and GONE (8) for false or null.
        long j = dirtyFlags & 9;
        int nowPlayingVisibility;
        if (j != 0) {
            boolean isCurrentValue = ViewDataBinding.safeUnbox(isCurrent);
            if (j != 0) {
                dirtyFlags |= isCurrentValue ? 128 : 64;
            }
            if (!isCurrentValue) {
                nowPlayingVisibility = 8;
            } else {
                nowPlayingVisibility = 0;
            }
        } else {
            nowPlayingVisibility = 0;
        }
        long j2 = dirtyFlags & 10;
        String title = null;
        String subtitle;
        String coverArtUri;
        boolean isSortOrderTwo;
        boolean notDownloaded;
        int visualizerVisibility;
        // Mask 10 covers the track or a full rebind. A null track gives null texts and URL, sort
        // order 0 and not downloaded.
        if (j2 != 0) {
            int sortOrder;
            boolean downloaded;
            if (track != null) {
                sortOrder = track.getSortOrder();
                subtitle = track.getSubtitle();
                coverArtUri = track.getCoverArtUri();
                downloaded = track.isDownloaded();
                title = track.getTitle();
            } else {
                subtitle = null;
                coverArtUri = null;
                sortOrder = 0;
                downloaded = false;
            }
            isSortOrderTwo = sortOrder == 2;
            notDownloaded = !downloaded;
            if (j2 != 0) {
                dirtyFlags |= isSortOrderTwo ? 8192 : 4096;
            }
            if ((dirtyFlags & 10) != 0) {
                dirtyFlags |= notDownloaded ? 512 : 256;
            }
            // The visualizer is GONE (8) while the track is not downloaded and VISIBLE (0) once it
            // is.
            visualizerVisibility = notDownloaded ? 8 : 0;
        } else {
            subtitle = null;
            coverArtUri = null;
            isSortOrderTwo = false;
            notDownloaded = false;
            visualizerVisibility = 0;
        }
        long j3 = dirtyFlags & 12;
        int titleVisibility;
        // Mask 12 covers the favorite flag or a full rebind. A favorite hides titleText (8); false
        // or null shows it.
        if (j3 != 0) {
            boolean isFavoriteValue = ViewDataBinding.safeUnbox(isFavorite);
            if (j3 != 0) {
                dirtyFlags |= isFavoriteValue ? 32 : 16;
            }
            if (isFavoriteValue) {
                titleVisibility = 8;
            } else {
                titleVisibility = 0;
            }
        } else {
            titleVisibility = 0;
        }
        long j4 = dirtyFlags & 10;
        int menuVisibility;
        if (j4 != 0) {
            // The menu shows only for sort order 2 and not downloaded. Sort order 2 with
            // downloaded false gives VISIBLE (0); a downloaded track or any other sort order gives
            // GONE (8).
            boolean showMenu = isSortOrderTwo && notDownloaded;
            if (j4 != 0) {
                dirtyFlags |= showMenu ? 2048 : 1024;
            }
            if (!showMenu) {
                menuVisibility = 8;
            } else {
                menuVisibility = 0;
            }
        } else {
            menuVisibility = 0;
        }
        if ((dirtyFlags & 9) != 0) {
            this.nowPlayingIcon.setVisibility(nowPlayingVisibility);
        }
        // All five item-driven views update together whenever bit 2 or 8 is set.
        if ((dirtyFlags & 10) != 0) {
            this.menuButton.setVisibility(menuVisibility);
            TextViewBindingAdapter.setText(this.titleText, subtitle);
            TextViewBindingAdapter.setText(this.artistText, title);
            this.artwork.setUrl(coverArtUri);
            this.visualizer.setVisibility(visualizerVisibility);
        }
        // The visibility of titleText comes from the favorite flag alone, apart from its text,
        // which is set above under mask 10.
        if ((dirtyFlags & 12) != 0) {
            this.titleText.setVisibility(titleVisibility);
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
            // 8 is part of all three masks (9, 10, 12), so the next pass recomputes every view.
            this.dirtyFlags = 8;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every change is turned down.
        return false;
    }

    static {
        // With no includes and no id lookups, every bound view is found by its layout tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
