/*
 * Shared base for the MediaItem list adapters: it wraps ListAdapter and keeps its own reference to
 * the last submitted list so it can build edited copies. removeItem copies that list, drops one
 * matching entry and resubmits it for diffing. submitWithSelection and updateSelection set each
 * item's downloaded flag by comparing its media id with a given id; updateSelection then rebinds
 * only the rows whose flag changed instead of submitting a new list.
 */
package com.elviza.play.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.model.MediaItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ItemListAdapter<T extends RecyclerView.ViewHolder> extends ListAdapter<MediaItem, T> {
    @NotNull
    private DiffUtil.ItemCallback<MediaItem> diffCallback;

    /**
     * Last list passed to submitList or submitWithSelection; it is set at once, while getItem
     * follows the list ListAdapter shows, which changes only after its background diff completes.
     */
    private List<MediaItem> items;

    @Override
    public void submitList(@Nullable List<MediaItem> items) {
        this.items = items;
        super.submitList(items);
    }

    @NotNull
    public MediaItem getItemAt(int position) {
        return super.getItem(position);
    }

    /**
     * Removes the first entry matching item by the diff callback's areItemsTheSame check and
     * submits a new list.
     */
    public final void removeItem(@NotNull MediaItem item) {
        if(items == null) {
            return;
        }
        List<MediaItem> items = this.items;
        if (items != null) {
            // Edits a copy because ListAdapter ignores a resubmitted list that is the same
            // instance as the current one. Example: items [A, B, C] and an item matching B give
            // removeIndex 1 and a new list [A, C].
            ArrayList<MediaItem> newList = new ArrayList<>(items);

            Iterator<MediaItem> iterator = newList.iterator();
            int i = 0;
            int removeIndex = -1;
            while(iterator.hasNext()) {
               MediaItem current = iterator.next();
               if(diffCallback.areItemsTheSame(item, current)) {
                   removeIndex = i;
                   break;
               }

                ++i;
            }

            newList.remove(removeIndex);
            this.items = newList;
            this.submitList(newList);
        } else {
           return;
        }
    }

    public final void submitWithSelection(@Nullable List<MediaItem> items, String downloadedId) {
        this.items = items;
        if(items != null) {
            for(MediaItem item: items) {
                // Intrinsics.areEqual is null-safe equality, so every item whose id equals
                // downloadedId is flagged and all the others are cleared.
                item.setDownloaded(Intrinsics.areEqual(item.getMediaId(), downloadedId));

            }
        }
        super.submitList(items);
    }

    public final void updateSelection(String downloadedId) {
        if(this.items != null) {
            List<MediaItem> previousList = this.items;
            if (previousList != null) {
                ArrayList<MediaItem> newList = new ArrayList<>(previousList);

                int previousIndex = -1;
                int index = 0;
                Iterator<MediaItem> iterator;
                for (iterator = newList.iterator(); iterator.hasNext(); ++index) {
                    MediaItem current = iterator.next();
                    // Finds the row marked before the flags change; this must run before the loop
                    // that changes them.
                    if (current.isDownloaded()) {
                        previousIndex = index;
                        break;
                    }
                }

                int newIndex = -1;
                index = 0;
                // First row matching the new id; stays -1 when no row matches, and then only the
                // previously flagged row is refreshed below.
                for (iterator = newList.iterator(); iterator.hasNext(); ++index) {
                    MediaItem current = iterator.next();
                    if (Intrinsics.areEqual(current.getMediaId(), downloadedId)) {
                        newIndex = index;
                        break;
                    }
                }

                // The copy holds the same item objects, so the flags change in place on the rows
                // already shown and no new list is submitted.
                for (iterator = this.items.iterator(); iterator.hasNext(); ) {
                    MediaItem item = iterator.next();
                    item.setDownloaded(Intrinsics.areEqual(item.getMediaId(), downloadedId));
                }

                // Example: flags [true, false, false] and an id matching row 2 give previousIndex
                // 0 and newIndex 2, so rows 0 and 2 are rebound.
                if (previousIndex >= 0) {
                    this.notifyItemChanged(previousIndex);
                }

                if (newIndex >= 0) {
                    this.notifyItemChanged(newIndex);
                }
            }
        }
    }

    public ItemListAdapter(@NotNull DiffUtil.ItemCallback<MediaItem> diffCallback) {
        super(diffCallback);
        this.diffCallback = diffCallback;
    }
}
