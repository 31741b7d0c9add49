/*
 * Carries search results as four lists of SearchItemDTO, one each for albums, tracks, artists and
 * playlists, read through Lombok getters. Equality and hashing delegate to the lists, which
 * compare element by element in order using SearchItemDTO.equals.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

public final class SearchDTO implements Serializable {

    @NotNull @Getter private List<SearchItemDTO> albums;
    @NotNull @Getter private List<SearchItemDTO> tracks;
    @Getter @NotNull private List<SearchItemDTO> artists;
    @Getter @NotNull private List<SearchItemDTO> playlists;

    /**
     * The lists are stored as given, so later changes the caller makes to them show through the
     * getters.
     */
    public SearchDTO(@NotNull List<SearchItemDTO> albums, @NotNull List<SearchItemDTO> tracks, @NotNull List<SearchItemDTO> artists, @NotNull List<SearchItemDTO> playlists) {
        super();
        this.albums = albums;
        this.tracks = tracks;
        this.artists = artists;
        this.playlists = playlists;
    }

    /**
     * Create a new instance of {@link SearchDTO}.
     */
    public SearchDTO() {
        // Collections.emptyList() is immutable, so any attempt to add to the lists of a default
        // instance throws UnsupportedOperationException.
        this(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchDTO)) {
            return false;
        }
        SearchDTO other = (SearchDTO) o;
        return Objects.equals(albums, other.albums)
                && Objects.equals(tracks, other.tracks)
                && Objects.equals(artists, other.artists)
                && Objects.equals(playlists, other.playlists);
    }

    @Override
    public int hashCode() {
        // Example: with all four lists empty, each list hashes to 1, and result runs 1, 32, 993,
        // then 30784.
        int result = albums != null ? albums.hashCode() : 0;
        result = result * 31 + (tracks != null ? tracks.hashCode() : 0);
        result = result * 31 + (artists != null ? artists.hashCode() : 0);
        result = result * 31 + (playlists != null ? playlists.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchDTO(albums=" + albums + ", tracks=" + tracks + ", artists=" + artists + ", playlists=" + playlists
                + ")";
    }
}
