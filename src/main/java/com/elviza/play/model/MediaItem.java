/*
 * Serializable description of one media entry, holding an id, display text, cover art location,
 * flags, a sort order and an optional payload. The id, text, cover art and explicit flag are
 * final, while the download, new and selected flags, the sort order and the payload can change
 * after construction. equals and hashCode cover all ten fields, so calling any setter changes both
 * results; an item held as a HashMap key or in a HashSet will not be found after a mutation.
 * Navigator puts an instance into an Intent as an extra, which relies on it being Serializable.
 */
package com.elviza.play.model;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MediaItem implements Serializable {
    private final String coverArtUri;
    /**
     * Optional payload of any Serializable type; it is the only field that may be null.
     */
    private Serializable extra;
    private boolean isDownloaded;
    private final boolean isExplicit;
    private boolean isNew;
    private boolean isSelected;
    private final String mediaId;
    /**
     * Not validated, so negative or duplicate values are stored as given.
     */
    private int sortOrder;
    private final String subtitle;
    private final String title;

    /**
     * The four String parameters are rejected with an exception when null; the booleans, sort
     * order and payload are stored as given.
     */
    public MediaItem(String mediaId, String title, String subtitle, String coverArtUri, boolean isExplicit, boolean isDownloaded, int sortOrder, Serializable extra, boolean isNew, boolean isSelected) {
        // A null mediaId is reported under the parameter name "id".
        Intrinsics.checkParameterIsNotNull(mediaId, "id");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(subtitle, "subtitle");
        Intrinsics.checkParameterIsNotNull(coverArtUri, "coverArtUri");
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.coverArtUri = coverArtUri;
        this.isExplicit = isExplicit;
        this.isDownloaded = isDownloaded;
        this.sortOrder = sortOrder;
        this.extra = extra;
        this.isNew = isNew;
        this.isSelected = isSelected;
    }

    public final String getCoverArtUri() {
        return this.coverArtUri;
    }

    public final Serializable getExtra() {
        return this.extra;
    }

    public final String getMediaId() {
        return this.mediaId;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isDownloaded() {
        return this.isDownloaded;
    }

    public final boolean isNew() {
        return this.isNew;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setDownloaded(boolean downloaded) {
        this.isDownloaded = downloaded;
    }

    public final void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Joins title and subtitle with " - ", so an item built with the default empty subtitle prints
     * with a trailing " - ".
     */
    public String toString() {
        return this.title + " - " + this.subtitle;
    }

    /**
     * Default-argument entry point: each mask bit, counted from the lowest, selects one
     * parameter's default. 4 gives subtitle "", 8 gives coverArtUri "", 16 and 32 give false for
     * the explicit and downloaded flags, 64 gives sortOrder 2, 128 gives a null extra, and 256 and
     * 512 give false for the new and selected flags. For example, mask 68 (64 + 4) keeps the
     * passed cover art but uses an empty subtitle and sort order 2. No bit covers mediaId or
     * title, so those two are always taken from the arguments.
     */
    public MediaItem(String mediaId, String title, String subtitle, String coverArtUri, boolean isExplicit, boolean isDownloaded, int sortOrder, Serializable extra, boolean isNew, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        this(mediaId, title, (mask & 4) != 0 ? "" : subtitle, (mask & 8) != 0 ? "" : coverArtUri, (mask & 16) != 0 ? false : isExplicit, (mask & 32) != 0 ? false : isDownloaded, (mask & 64) != 0 ? 2 : sortOrder, (mask & 128) != 0 ? null : extra, (mask & 256) != 0 ? false : isNew, (mask & 512) != 0 ? false : isSelected);
    }

    /**
     * Two items with the same id but a different selected or downloaded flag compare unequal;
     * MediaItemDiffCallback matches items by mediaId alone.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) obj;
            return Intrinsics.areEqual(this.mediaId, mediaItem.mediaId) && Intrinsics.areEqual(this.title, mediaItem.title) && Intrinsics.areEqual(this.subtitle, mediaItem.subtitle) && Intrinsics.areEqual(this.coverArtUri, mediaItem.coverArtUri) && this.isExplicit == mediaItem.isExplicit && this.isDownloaded == mediaItem.isDownloaded && this.sortOrder == mediaItem.sortOrder && Intrinsics.areEqual(this.extra, mediaItem.extra) && this.isNew == mediaItem.isNew && this.isSelected == mediaItem.isSelected;
        }
        return false;
    }

    /**
     * Folds the fields with the multiplier 31 in the same order equals compares them; booleans add
     * 1 or 0, sortOrder is added raw, and int overflow simply wraps.
     */
    public int hashCode() {
        String mediaId = this.mediaId;
        int extraHash = 0;
        int result = (mediaId != null ? mediaId.hashCode() : 0) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        String subtitle = this.subtitle;
        result = (result + (subtitle != null ? subtitle.hashCode() : 0)) * 31;
        String coverArtUri = this.coverArtUri;
        result = (result + (coverArtUri != null ? coverArtUri.hashCode() : 0)) * 31;
        result = (result + (this.isExplicit ? 1 : 0)) * 31;
        result = (((result + (this.isDownloaded ? 1 : 0)) * 31) + this.sortOrder) * 31;
        Serializable extra = this.extra;
        // extra is the one field that can be null after construction; a null extra adds 0.
        if (extra != null) {
            extraHash = extra.hashCode();
        }
        result = (result + extraHash) * 31;
        result = (result + (this.isNew ? 1 : 0)) * 31;
        return result + (this.isSelected ? 1 : 0);
    }
}
