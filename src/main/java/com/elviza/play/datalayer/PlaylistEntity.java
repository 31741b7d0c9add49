/*
 * Row type for the playlists table. PlaylistDao_Impl reads and writes its nine fields, and it
 * defines value equality over every field. toModel turns it into the app's MediaItem for display,
 * with a PlaylistDTO copy of the same fields carried inside.
 */
package com.elviza.play.datalayer;

import com.elviza.play.dto.PlaylistDTO;
import com.elviza.play.model.MediaItem;

import java.util.ArrayList;
import java.util.Date;

public final class PlaylistEntity {
    private String id;
    private String name;
    /**
     * This list is stored as a JSON array string in the trackIds column. toModel reads its size,
     * so it must not be null when toModel is called.
     */
    private ArrayList<String> trackIds;
    private boolean isPublic;
    private String image;
    private String createdBy;
    private String by;
    /**
     * This date is stored as epoch milliseconds through Converters.
     */
    private Date lastModifiedDate;
    private int status;

    /**
     * Every argument is stored as given, with no copy or null check, so the list and date objects
     * passed in are the ones this entity holds.
     */
    public PlaylistEntity(String id, String name, ArrayList<String> trackIds, boolean isPublic, String image, String createdBy, String by, Date lastModifiedDate, int status) {
        this.id = id;
        this.name = name;
        this.trackIds = trackIds;
        this.isPublic = isPublic;
        this.image = image;
        this.createdBy = createdBy;
        this.by = by;
        this.lastModifiedDate = lastModifiedDate;
        this.status = status;
    }

    public final String getBy() {
        return this.by;
    }

    public final String getCreatedBy() {
        return this.createdBy;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final Date getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    public final String getName() {
        return this.name;
    }

    public final int getStatus() {
        return this.status;
    }

    public final ArrayList<String> getTrackIds() {
        return this.trackIds;
    }

    public final boolean isPublic() {
        return this.isPublic;
    }


    // wraps the playlist as a media item, with the track count as subtitle
    public final MediaItem toModel() {
        // The DTO is a field-for-field copy of this entity and is handed to the MediaItem along
        // with the display values.
        PlaylistDTO dto = new PlaylistDTO(id, name, trackIds, isPublic, image, createdBy, by, lastModifiedDate, status);
        // The subtitle is the track count; for example, 12 ids give "12 Tracks". A null image
        // becomes the empty string.
        return new MediaItem(
                id,
                name,
                trackIds.size() + " Tracks",
                image == null ? "" : image,
                true,
                false,
                3,
                dto,
                false,
                false);
    }

    /**
     * The result is true when o is this same object, or when o is a PlaylistEntity whose nine
     * fields all match. Intrinsics.areEqual treats two nulls as equal, and isPublic and status are
     * compared by value.
     */
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (o instanceof PlaylistEntity) {
                PlaylistEntity it = (PlaylistEntity) o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.id, it.id) &&
                        kotlin.jvm.internal.Intrinsics.areEqual(this.name, it.name) &&
                        kotlin.jvm.internal.Intrinsics.areEqual(this.trackIds, it.trackIds) &&
                        this.isPublic == it.isPublic &&
                        kotlin.jvm.internal.Intrinsics.areEqual(this.image, it.image) &&
                        kotlin.jvm.internal.Intrinsics.areEqual(this.createdBy, it.createdBy) &&
                        kotlin.jvm.internal.Intrinsics.areEqual(this.by, it.by) &&
                        kotlin.jvm.internal.Intrinsics.areEqual(this.lastModifiedDate, it.lastModifiedDate) &&
                        this.status == it.status) {
                    return true;
                }
            }

            equal = false;
        }
        return equal;
    }

    /**
     * The nine field hashes are folded with multiplier 31 in declaration order, with null counting
     * as 0 and isPublic as 1 or 0, so entities equal under equals() hash alike. For example, with
     * every field null or false and status 5, the result is 5; int overflow simply wraps.
     */
    public int hashCode() {
        int idHash = this.id != null ? this.id.hashCode() : 0;
        byte prime = 31;
        int result = prime * (prime * (prime * (prime * (prime * (prime * (prime * (prime * idHash + (this.name != null ? this.name.hashCode() : 0)) + (this.trackIds != null ? this.trackIds.hashCode() : 0)) + (this.isPublic ? 1 : 0)) + (this.image != null ? this.image.hashCode() : 0)) + (this.createdBy != null ? this.createdBy.hashCode() : 0)) + (this.by != null ? this.by.hashCode() : 0)) + (this.lastModifiedDate != null ? this.lastModifiedDate.hashCode() : 0)) + this.status;
        return result;
    }

    public String toString() {
        return "PlaylistEntity(id=" + this.id + ", name=" + this.name + ", trackIds=" + this.trackIds + ", isPublic=" + this.isPublic + ", image=" + this.image + ", createdBy=" + this.createdBy + ", by=" + this.by + ", lastModifiedDate=" + this.lastModifiedDate + ", status=" + this.status + ")";
    }
}
