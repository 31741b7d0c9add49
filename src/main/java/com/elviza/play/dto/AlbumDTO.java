/*
 * Holds one album as seven fields set once in the constructor, each with a Lombok getter and none
 * with a setter. equals and hashCode both cover all seven fields in the same order. Every field
 * type is a serializable JDK type, so Java serialization writes the whole object graph.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

/**
 * Album record. An empty priceId means the album is free; a non-empty one marks it as new in the
 * lists.
 */
public final class AlbumDTO implements Serializable {
    @Getter
    @NotNull
    private String id;
    @Getter
    @NotNull
    private String name;
    @Getter
    @NotNull
    private HashSet<String> artists;
    @Getter
    @NotNull
    private String image;
    @Getter
    @NotNull
    private ArrayList<String> trackIds;
    @Getter
    @NotNull
    private Date releasedDate;
    @Getter
    @NotNull
    private String priceId;

    /**
     * The artists set is not marked NotNull and is stored as given, so a null set is possible. The
     * null checks in equals and hashCode cover that.
     */
    public AlbumDTO(@NotNull String id, @NotNull String name, HashSet<String> artists,
                    @NotNull String image, @NotNull ArrayList<String> trackIds,
                    @NotNull Date releasedDate, @NotNull String priceId) {
        super();
        // The set, list and date are stored by reference, not copied. A caller who later changes
        // the passed collections also changes this album and its hash.
        this.id = id;
        this.name = name;
        this.artists = artists;
        this.image = image;
        this.trackIds = trackIds;
        this.releasedDate = releasedDate;
        this.priceId = priceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false. Because the class is final, no
        // subclass can make the comparison asymmetric.
        if (!(o instanceof AlbumDTO)) {
            return false;
        }
        AlbumDTO other = (AlbumDTO) o;
        // Objects.equals treats two nulls as equal, which matches the way hashCode below lets a
        // null field add 0.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(artists, other.artists)
                && Objects.equals(image, other.image)
                && Objects.equals(trackIds, other.trackIds)
                && Objects.equals(releasedDate, other.releasedDate)
                && Objects.equals(priceId, other.priceId);
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the order equals uses them, and a null field adds
        // 0. An album whose only non-null field was id "a" would hash to "a".hashCode() times 31
        // to the sixth power, with the int overflow wrapping around.
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (artists != null ? artists.hashCode() : 0);
        result = result * 31 + (image != null ? image.hashCode() : 0);
        result = result * 31 + (trackIds != null ? trackIds.hashCode() : 0);
        result = result * 31 + (releasedDate != null ? releasedDate.hashCode() : 0);
        result = result * 31 + (priceId != null ? priceId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the full track-id list and artist set, through the
        // collections' own toString.
        return "AlbumDTO(id=" + id + ", name=" + name + ", artists=" + artists + ", image=" + image
                + ", trackIds=" + trackIds + ", releasedDate=" + releasedDate + ", priceId=" + priceId + ")";
    }
}
