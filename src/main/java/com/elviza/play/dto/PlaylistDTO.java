package com.elviza.play.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

/**
 * Playlist record, with the same fields as the playlists table row. Only the name can be replaced
 * after construction; the track-id list is changed in place through its getter. Both feed equals
 * and hashCode.
 */
public final class PlaylistDTO implements Serializable {
    @Getter
    @NotNull
    private String id;
    @Getter
    @NotNull
    private String name;
    @Getter
    @NotNull
    private ArrayList<String> trackIds;
    /**
     * Lombok names the getter isPublic() for a boolean field with the is prefix.
     */
    @Getter
    private boolean isPublic;
    @Getter
    private String image;
    @Getter
    @NotNull
    private String createdBy;
    @Getter
    @NotNull
    private String by;
    @Getter
    @NotNull
    private Date lastModifiedDate;
    @Getter
    private int status;

    /**
     * The image may be null; callers check it before use.
     */
    public PlaylistDTO(@NotNull String id, @NotNull String name, @NotNull ArrayList<String> trackIds,
                       boolean isPublic, String image, @NotNull String createdBy, @NotNull String by,
                       @NotNull Date lastModifiedDate, int status) {
        super();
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

    /**
     * Set the {@link #name}.
     */
    public final void setName(@NotNull String value) {
        // The name is part of the hash, so re-insert the object into hash-based collections after
        // changing it.
        name = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof cannot match a subclass here.
        if (!(o instanceof PlaylistDTO)) {
            return false;
        }
        PlaylistDTO other = (PlaylistDTO) o;
        // All nine fields take part. Renaming a playlist or editing its track list makes it
        // unequal to a copy taken before the change.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(trackIds, other.trackIds)
                && isPublic == other.isPublic
                && Objects.equals(image, other.image)
                && Objects.equals(createdBy, other.createdBy)
                && Objects.equals(by, other.by)
                && Objects.equals(lastModifiedDate, other.lastModifiedDate)
                && status == other.status;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0 in the hash, and overflow wraps.
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        // The list is stored by reference and changed in place by callers, which also changes this
        // hash.
        result = result * 31 + (trackIds != null ? trackIds.hashCode() : 0);
        // The boolean folds in as 1 or 0, and the int status folds in as its own value, in the
        // same order as in equals.
        result = result * 31 + (isPublic ? 1 : 0);
        result = result * 31 + (image != null ? image.hashCode() : 0);
        result = result * 31 + (createdBy != null ? createdBy.hashCode() : 0);
        result = result * 31 + (by != null ? by.hashCode() : 0);
        result = result * 31 + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
        result = result * 31 + status;
        return result;
    }

    @Override
    public String toString() {
        return "PlaylistDTO(id=" + id + ", name=" + name + ", trackIds=" + trackIds + ", isPublic=" + isPublic
                + ", image=" + image + ", createdBy=" + createdBy + ", by=" + by + ", lastModifiedDate="
                + lastModifiedDate + ", status=" + status + ")";
    }
}
