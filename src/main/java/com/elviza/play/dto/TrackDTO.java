/*
 * Describes one track with its id, name, position, featuring, genre and artist sets, container,
 * url, image, duration, count, producer, disc and release date, read through Lombok getters. Every
 * value comes from the fifteen-argument constructor, and only trackNumber and url can change
 * afterwards, through their setters. equals, hashCode and toString cover all fifteen fields, so
 * two tracks match only when every field, including set contents and the date's time, matches.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

import lombok.Getter;
import org.jetbrains.annotations.NotNull;

public final class TrackDTO implements Serializable {
    @Getter
    @NotNull
    private String id;
    @Getter
    @NotNull
    private String name;
    @Getter
    private int trackNumber;
    @Getter
    @NotNull
    private HashSet<String> featuringIds;
    @Getter
    @NotNull
    private HashSet<String> featurings;
    @Getter @NotNull
    private HashSet<String> genre;
    @Getter
    @NotNull
    private String container;
    @Getter
    @NotNull
    private HashSet<String> artists;
    @NotNull
    @Getter
    private String url;
    @Getter
    @NotNull
    private String image;
    @Getter
    private long duration;
    @Getter
    private long count;
    @Getter
    @NotNull
    private String producer;
    @Getter
    private int disc;
    @Getter
    @NotNull
    private Date releasedDate;

    public TrackDTO(@NotNull String id, @NotNull String name, int trackNumber,
                    HashSet<String> featuringIds, HashSet<String> featurings,
                    HashSet<String> genre, @NotNull String container,
                    HashSet<String> artists, @NotNull String url,
                    @NotNull String image, long duration, long count,
                    @NotNull String producer, int disc, @NotNull Date releasedDate) {
        super();
        this.id = id;
        this.name = name;
        this.trackNumber = trackNumber;
        this.featuringIds = featuringIds;
        this.featurings = featurings;
        this.genre = genre;
        this.container = container;
        this.artists = artists;
        this.url = url;
        this.image = image;
        this.duration = duration;
        this.count = count;
        this.producer = producer;
        this.disc = disc;
        this.releasedDate = releasedDate;
    }

    /**
     * Set the {@link #trackNumber}.
     */
    public final void setTrackNumber(int value) {
        trackNumber = value;
    }

    /**
     * Set the {@link #url}.
     */
    public final void setUrl(@NotNull String value) {
        url = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackDTO)) {
            return false;
        }
        TrackDTO other = (TrackDTO) o;
        // Date equality compares the millisecond time value, and HashSet equality ignores element
        // order.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && trackNumber == other.trackNumber
                && Objects.equals(featuringIds, other.featuringIds)
                && Objects.equals(featurings, other.featurings)
                && Objects.equals(genre, other.genre)
                && Objects.equals(container, other.container)
                && Objects.equals(artists, other.artists)
                && Objects.equals(url, other.url)
                && Objects.equals(image, other.image)
                && duration == other.duration
                && count == other.count
                && Objects.equals(producer, other.producer)
                && disc == other.disc
                && Objects.equals(releasedDate, other.releasedDate);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (name != null ? name.hashCode() : 0);
        // The int fields trackNumber and disc are added as they are; for example, trackNumber 3
        // adds 3 after the previous total is multiplied by 31.
        result = result * 31 + trackNumber;
        result = result * 31 + (featuringIds != null ? featuringIds.hashCode() : 0);
        result = result * 31 + (featurings != null ? featurings.hashCode() : 0);
        result = result * 31 + (genre != null ? genre.hashCode() : 0);
        result = result * 31 + (container != null ? container.hashCode() : 0);
        result = result * 31 + (artists != null ? artists.hashCode() : 0);
        result = result * 31 + (url != null ? url.hashCode() : 0);
        result = result * 31 + (image != null ? image.hashCode() : 0);
        // duration and count are longs, so Long.hashCode reduces each of them to an int.
        result = result * 31 + Long.hashCode(duration);
        result = result * 31 + Long.hashCode(count);
        result = result * 31 + (producer != null ? producer.hashCode() : 0);
        result = result * 31 + disc;
        result = result * 31 + (releasedDate != null ? releasedDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrackDTO(id=" + id + ", name=" + name + ", trackNumber=" + trackNumber + ", featuringIds="
                + featuringIds + ", featurings=" + featurings + ", genre=" + genre + ", container=" + container
                + ", artists=" + artists + ", url=" + url + ", image=" + image + ", duration=" + duration + ", count="
                + count + ", producer=" + producer + ", disc=" + disc + ", releasedDate=" + releasedDate + ")";
    }
}
