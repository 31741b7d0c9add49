/*
 * Describes one search hit by id, name, artist set and image, exposed read-only through Lombok
 * getters. No constructor or setter is declared, so the implicit no-argument constructor leaves
 * every field null; equals and hashCode handle that by treating two nulls as equal and hashing a
 * null to 0.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

public final class SearchItemDTO implements Serializable {
    
    @Getter
    @NotNull
    private String id;
    @Getter
    @NotNull
    private String name;
    @Getter @NotNull
    private HashSet<String> artists;
    
    @Getter
    @NotNull
    private String image;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchItemDTO)) {
            return false;
        }
        SearchItemDTO other = (SearchItemDTO) o;
        // The artists set compares by content, so the order in which names were added never
        // affects equality.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(artists, other.artists)
                && Objects.equals(image, other.image);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (artists != null ? artists.hashCode() : 0);
        result = result * 31 + (image != null ? image.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchItemDTO(id=" + id + ", name=" + name + ", artists=" + artists + ", image=" + image + ")";
    }
}
