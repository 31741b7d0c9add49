/*
 * Maps a TrackDTO onto a TrackEntity for storage. Scalar fields are passed through as read, and
 * each list field becomes a fresh ArrayList.
 */
package com.elviza.play.datalayer;

import com.elviza.play.dto.TrackDTO;

import java.util.ArrayList;
import java.util.Date;

public final class TrackMappingKt {

    public static final TrackEntity toEntity(TrackDTO track) {
        String id = track.getId();
        String name = track.getName();
        int trackNumber = track.getTrackNumber();
        // Each list is copied into a new ArrayList, and a null list becomes an empty one, which
        // fits the NOT NULL list columns of tracks. For example, a DTO with a null genre yields an
        // entity with an empty genre list.
        ArrayList featuringIds = track.getFeaturingIds() == null ? new ArrayList<String>() : new ArrayList<>(track.getFeaturingIds());
        ArrayList featurings = track.getFeaturings() == null ? new ArrayList<String>() : new ArrayList<>(track.getFeaturings());
        ArrayList genre = track.getGenre() == null ? new ArrayList<String>() : new ArrayList<>(track.getGenre());
        String container = track.getContainer();
        ArrayList artists = track.getArtists() == null ? new ArrayList<String>() : new ArrayList<>(track.getArtists());
        String url = track.getUrl();
        String image = track.getImage();
        long duration = track.getDuration();
        long count = track.getCount();
        String producer = track.getProducer();
        int disc = track.getDisc();
        Date releasedDate = track.getReleasedDate();
        return new TrackEntity(id, name, trackNumber, featuringIds, featurings, genre, container, artists, url, image, duration, count, producer, disc, releasedDate);
    }
}
