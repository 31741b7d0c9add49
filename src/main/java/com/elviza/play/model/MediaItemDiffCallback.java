package com.elviza.play.model;

import androidx.recyclerview.widget.h;

import kotlin.jvm.internal.Intrinsics;

/**
 * Items count as the same by media id; the contents check only looks at download state and
 * subtitle, so other changes do not rebind the row.
 */
public final class MediaItemDiffCallback extends h.d<MediaItem> {
    @Override
    public boolean a(MediaItem oldItem, MediaItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        return oldItem.isDownloaded() == newItem.isDownloaded() && Intrinsics.areEqual(oldItem.getSubtitle(), newItem.getSubtitle());
    }

    @Override
    public boolean b(MediaItem oldItem, MediaItem newItem) {
        Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
        Intrinsics.checkParameterIsNotNull(newItem, "newItem");
        return Intrinsics.areEqual(oldItem.getMediaId(), newItem.getMediaId());
    }
}
