/*
 * Holds three long counts for one track, identified by artist, title and container, over the
 * yesterday, 7-day and 30-day periods named by its fields. Only the constructors set the fields,
 * and equality, hashing and the text form all cover all six of them.
 */
package com.elviza.play.dto;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class TrackCountDTO {
	
    @NotNull
    private String artist;
    @NotNull
    private String title;
    @NotNull
    private String container;
    private long countYesterday;
    private long count7Days;
    private long count30Days;

    /**
     * Create a new instance of {@link TrackCountDTO}.
     */
    public TrackCountDTO(@NotNull String artist, @NotNull String title, @NotNull String container, long countYesterday, long count7Days, long count30Days) {
        super();
        this.artist = artist;
        this.title = title;
        this.container = container;
        this.countYesterday = countYesterday;
        this.count7Days = count7Days;
        this.count30Days = count30Days;
    }

    /**
     * Create a new instance of {@link TrackCountDTO}.
     */
    public TrackCountDTO() {
        // Empty strings and zero counts keep the no-argument form free of nulls.
        this("", "", "", 0, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackCountDTO)) {
            return false;
        }
        TrackCountDTO other = (TrackCountDTO) o;
        return Objects.equals(artist, other.artist)
                && Objects.equals(title, other.title)
                && Objects.equals(container, other.container)
                && countYesterday == other.countYesterday
                && count7Days == other.count7Days
                && count30Days == other.count30Days;
    }

    @Override
    public int hashCode() {
        int result = artist != null ? artist.hashCode() : 0;
        result = result * 31 + (title != null ? title.hashCode() : 0);
        result = result * 31 + (container != null ? container.hashCode() : 0);
        // Long.hashCode folds the high and low 32 bits together, so large counts still vary the
        // hash.
        result = result * 31 + Long.hashCode(countYesterday);
        result = result * 31 + Long.hashCode(count7Days);
        result = result * 31 + Long.hashCode(count30Days);
        return result;
    }

    @Override
    public String toString() {
        return "TrackCountDTO(artist=" + artist + ", title=" + title + ", container=" + container + ", countYesterday="
                + countYesterday + ", count7Days=" + count7Days + ", count30Days=" + count30Days + ")";
    }
}
