/*
 * Holds one artist as five fields fixed at construction, each readable through a Lombok getter and
 * none settable. Equality and hashing cover all five fields. The id lists are compared element by
 * element in order, so the same albums in a different order make an unequal artist.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

/**
 * Artist record. The id and image are not marked NotNull: callers assert the id and check the
 * image for null before using it.
 */
public final class ArtistDTO implements Serializable {
    @Getter
    private String id;
    @Getter
    @NotNull
    private String name;
    @Getter
    private String image;
    @Getter
    @NotNull
    private ArrayList<String> albumIds;
    @Getter
    @NotNull
    private ArrayList<String> singleIds;

    public ArtistDTO(String id, @NotNull String name, String image,
                     @NotNull ArrayList<String> albumIds, @NotNull ArrayList<String> singleIds) {
        super();
        // Both id lists keep the passed references, and a null id or image is stored as it is.
        this.id = id;
        this.name = name;
        this.image = image;
        this.albumIds = albumIds;
        this.singleIds = singleIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArtistDTO)) {
            return false;
        }
        ArtistDTO other = (ArtistDTO) o;
        // Objects.equals lets two artists with null ids or null images compare equal on those
        // fields.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(image, other.image)
                && Objects.equals(albumIds, other.albumIds)
                && Objects.equals(singleIds, other.singleIds);
    }

    @Override
    public int hashCode() {
        // A null id or image adds 0, the same as an empty string, so such artists can share a hash
        // while equals still tells them apart.
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (image != null ? image.hashCode() : 0);
        // The lists are stored by reference, so changing them from outside also changes this hash.
        result = result * 31 + (albumIds != null ? albumIds.hashCode() : 0);
        result = result * 31 + (singleIds != null ? singleIds.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // A null id or image prints as "null".
        return "ArtistDTO(id=" + id + ", name=" + name + ", image=" + image + ", albumIds=" + albumIds
                + ", singleIds=" + singleIds + ")";
    }
}
