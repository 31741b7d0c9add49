/*
 * Tells a RecyclerView's DiffUtil how to match MediaItems across list updates: items count as the
 * same entry by mediaId, and as unchanged when the download flag and subtitle are equal.
 */
package com.elviza.play.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class MediaItemDiffCallback extends DiffUtil.ItemCallback<MediaItem> {
    @Override
    public boolean areContentsTheSame(MediaItem oldItem, MediaItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        // DiffUtil calls this only for pairs already matched by areItemsTheSame; changes to title,
        // cover art, sort order or the selected and new flags are not reported as changes.
        return oldItem.isDownloaded() == newItem.isDownloaded() && Intrinsics.areEqual(oldItem.getSubtitle(), newItem.getSubtitle());
    }

    @Override
    public boolean areItemsTheSame(MediaItem oldItem, MediaItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getMediaId(), newItem.getMediaId());
    }
}
