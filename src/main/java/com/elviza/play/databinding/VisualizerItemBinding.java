/*
 * Binds a MediaItem and three display flags to a list row: the texts and cover come from the item,
 * and the visibility of three icons, the visualizer and the second text line comes from the flags
 * and item fields. Each setter stores its value, ORs its bit, reports the property change and
 * schedules a rebind. executeBindings then snapshots and clears the bits and updates only the
 * views whose mask matches. Within a pass it ORs further bits from 0x20 to 0x10000 to record which
 * branch each condition took; only 0x100 is read back later, to decide whether isNew is fetched.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Bits: 0x1 showPlay, 0x2 showMore, 0x4 item, 0x8 compact, 0x10 full rebind. Each view
 * updates under its input bit OR 0x10, for example 0x14 for the item.
 */
public class VisualizerItemBinding extends com.elviza.play.databinding.BaseVisualizerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray views = null;

    public VisualizerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns eight slots with views null, so no id map is used. The constructor
        // below casts them, for example slot 0 to the CardView and slot 4 to the visualizer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, views));
    }
    private VisualizerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.elviza.play.ui.widget.MyImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (com.elviza.play.ui.widget.MusicVisualizer) bindings[4]
            );
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        this.iconThird.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.coverImage.setTag(null);
        this.cardContainer.setTag(null);
        this.visualizer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x10, which every mask in executeBindings includes,
                // so all views are updated on the next pass.
                dirtyFlags = 0x10L;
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
    public void setShowPlay(@Nullable Boolean ShowPlay) {
        // The field is written before its bit is set, so the pass scheduled by requestRebind reads
        // the new value.
        this.mShowPlay = ShowPlay;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCompact(@Nullable Boolean Compact) {
        this.mCompact = Compact;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.elviza.play.model.MediaItem Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setShowMore(@Nullable Boolean ShowMore) {
        this.mShowMore = ShowMore;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the shared flags under the lock lets setters that run during the
        // pass set fresh bits and schedule another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The four variables are read once into locals, so every branch of the pass works from the
        // same values.
        Boolean showPlay = mShowPlay;
        Boolean showMore = mShowMore;
        com.elviza.play.model.MediaItem item = mItem;
        Boolean compact = mCompact;

        // Mask 0x11 means showPlay changed or a full rebind is pending. For example,
        // setShowPlay(true) alone gives 0x1, so showPlayValue is true, 0x4000 is recorded and
        // iconThird becomes VISIBLE.
        long showPlayDirtyFlags = dirtyFlags & 0x11L;
        int iconThirdVisibility;
        if (showPlayDirtyFlags != 0) {
            // safeUnbox turns a null Boolean into false, so an unset showPlay hides iconThird
            // (GONE).
            boolean showPlayValue = safeUnbox(showPlay);
            if (showPlayDirtyFlags != 0) {
                dirtyFlags |= showPlayValue ? 0x4000L : 0x2000L;
            }
            // read showPlay ? View.VISIBLE : View.GONE
            iconThirdVisibility = showPlayValue ? View.VISIBLE : View.GONE;
        } else {
            // 0 here is only a placeholder: the matching mask test before setVisibility fails in
            // this branch, so the value is never applied.
            iconThirdVisibility = 0;
        }

        long showMoreDirtyFlags = dirtyFlags & 0x12L;
        int iconSecondVisibility;
        if (showMoreDirtyFlags != 0) {
            // A null showMore unboxes to false, which leaves iconSecond GONE.
            boolean showMoreValue = safeUnbox(showMore);
            if (showMoreDirtyFlags != 0) {
                dirtyFlags |= showMoreValue ? 0x400L : 0x200L;
            }
            // read showMore ? View.VISIBLE : View.GONE
            iconSecondVisibility = showMoreValue ? View.VISIBLE : View.GONE;
        } else {
            iconSecondVisibility = 0;
        }

        long itemDirtyFlags = dirtyFlags & 0x14L;
        java.lang.String itemSubtitle = null;
        boolean itemSortOrderInt1;
        int itemVisualizerVisibility;
        java.lang.String itemCoverArtUri;
        java.lang.String itemTitle;
        if (itemDirtyFlags != 0) {
            boolean itemIsDownloaded;
            int itemSortOrder;
            // A null item gives null texts and cover URI, sort order 0 and not downloaded, so the
            // visualizer and the new badge both end up GONE.
            if (item != null) {
                // read item.sortOrder
                itemSortOrder = item.getSortOrder();
                // read item.subtitle
                itemSubtitle = item.getSubtitle();
                // read item.coverArtUri
                itemCoverArtUri = item.getCoverArtUri();
                // read item.isDownloaded
                itemIsDownloaded = item.isDownloaded();
                // read item.title
                itemTitle = item.getTitle();
            } else {
                itemCoverArtUri = null;
                itemTitle = null;
                itemSortOrder = 0;
                itemIsDownloaded = false;
            }
            // read item.sortOrder == 1
            itemSortOrderInt1 = (itemSortOrder) == (1);
            boolean itemNotDownloaded = !itemIsDownloaded;
            if (itemDirtyFlags != 0) {
                // A sort order of 1 records 0x100, which later permits reading isNew; any other
                // value records 0x80, and isNew is then never read.
                if (itemSortOrderInt1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {
                // The visualizer shows only for downloaded items: isDownloaded true gives VISIBLE,
                // while false or a null item gives GONE.
                dirtyFlags |= itemNotDownloaded ? 0x1000L : 0x800L;
            }
            // read !item.isDownloaded ? View.GONE : View.VISIBLE
            itemVisualizerVisibility = itemNotDownloaded ? View.GONE : View.VISIBLE;
        } else {
            itemTitle = null;
            itemSubtitle = null;
            itemCoverArtUri = null;
            itemSortOrderInt1 = false;
            itemVisualizerVisibility = 0;
        }

        long compactDirtyFlags = dirtyFlags & 0x18L;
        int titleTextVisibility;
        if (compactDirtyFlags != 0) {
            // A null compact unboxes to false, so titleText stays VISIBLE; only an explicit true
            // hides it.
            boolean compactValue = safeUnbox(compact);
            if (compactDirtyFlags != 0) {
                dirtyFlags |= compactValue ? 0x40L : 0x20L;
            }
            // read compact ? View.GONE : View.VISIBLE
            titleTextVisibility = compactValue ? View.GONE : View.VISIBLE;
        } else {
            titleTextVisibility = 0;
        }

        boolean itemIsNew;
        // isNew is fetched only when this pass found sort order 1. For example, sortOrder 1 with
        // isNew true gives 0x100, itemIsNew true and iconFirst VISIBLE, while sortOrder 2 leaves
        // itemIsNew false and iconFirst GONE.
        if ((dirtyFlags & 0x100L) != 0 && item != null) {
            // read item.isNew
            itemIsNew = item.isNew();
        } else {
            itemIsNew = false;
        }

        long newBadgeDirtyFlags = dirtyFlags & 0x14L;
        int iconFirstVisibility;
        if (newBadgeDirtyFlags != 0) {
            // read item.sortOrder == 1 ? item.isNew : false
            if (!itemSortOrderInt1) {
                itemIsNew = false;
            }
            if (newBadgeDirtyFlags != 0) {
                dirtyFlags |= itemIsNew ? 0x10000L : 0x8000L;
            }
            iconFirstVisibility = itemIsNew ? View.VISIBLE : View.GONE;
        } else {
            iconFirstVisibility = 0;
        }

        // Views are updated in four groups, each under the same mask that computed its values, so
        // a view whose inputs did not change is left untouched.
        if ((dirtyFlags & 0x14L) != 0) {
            this.iconFirst.setVisibility(iconFirstVisibility);
            // titleText is the row's second line: it takes the subtitle, and compact hides it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemTitle);
            this.coverImage.setUrl(itemCoverArtUri);
            this.visualizer.setVisibility(itemVisualizerVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.iconSecond.setVisibility(iconSecondVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.iconThird.setVisibility(iconThirdVisibility);
        }
        // titleText has two masks: its text changes with the item (0x14) and its visibility with
        // compact (0x18), so either setter updates only its own part.
        if ((dirtyFlags & 0x18L) != 0) {
            this.titleText.setVisibility(titleTextVisibility);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

}
