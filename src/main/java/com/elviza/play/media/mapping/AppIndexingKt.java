/*
 * Builds web-player deep links, artist display strings and Firebase App Indexing entries for
 * albums, artists, playlists, tracks and search items. Every link has the shape base URL, slash,
 * type segment, slash, id, with all three parts read from MediaConstants.instance, and the
 * indexing builders put that same shape into each entry's URL. Album and track entries take their
 * description from the display-artist helpers here, so a null artist or featuring set stops the
 * whole entry with a NullPointerException. No state is kept between calls.
 */
package com.elviza.play.media.mapping;

import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Indexables;
import com.google.firebase.appindexing.builders.MusicAlbumBuilder;
import com.google.firebase.appindexing.builders.MusicGroupBuilder;
import com.google.firebase.appindexing.builders.MusicPlaylistBuilder;
import com.google.firebase.appindexing.builders.MusicRecordingBuilder;
import com.elviza.play.dto.AlbumDTO;
import com.elviza.play.dto.ArtistDTO;
import com.elviza.play.dto.PlaylistDTO;
import com.elviza.play.dto.SearchItemDTO;
import com.elviza.play.dto.TrackDTO;
import com.elviza.play.media.extras.MediaConstants;

import java.util.ArrayList;
import java.util.HashSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppIndexingKt {

    /**
     * Joins the base URL, the album type segment and the album id with slashes; an id of 42 gives
     * base/albumType/42.
     */
    public static final String albumDeepLink(AlbumDTO album) {
        Intrinsics.checkParameterIsNotNull(album, "$this$deeLink");
        MediaConstants constant = MediaConstants.instance;
        return constant.getWebPlayBaseUrl() + '/' + constant.getAlbumType() + '/' + album.getId();
    }

    /**
     * Same shape as the album link, with the artist type segment and the artist id.
     */
    public static final String artistDeepLink(ArtistDTO artist) {
        Intrinsics.checkParameterIsNotNull(artist, "$this$deeLink");
        MediaConstants constant = MediaConstants.instance;
        return constant.getWebPlayBaseUrl() + '/' + constant.getArtistType() + '/' + artist.getId();
    }

    /**
     * Same shape as the album link, with the playlist type segment and the playlist id.
     */
    public static final String playlistDeepLink(PlaylistDTO playlist) {
        Intrinsics.checkParameterIsNotNull(playlist, "$this$deeLink");
        MediaConstants constant = MediaConstants.instance;
        return constant.getWebPlayBaseUrl() + '/' + constant.getPlaylistType() + '/' + playlist.getId();
    }

    /**
     * Same shape as the album link, with the track type segment and the track id.
     */
    public static final String trackDeepLink(TrackDTO track) {
        Intrinsics.checkParameterIsNotNull(track, "$this$deeLink");
        MediaConstants constant = MediaConstants.instance;
        return constant.getWebPlayBaseUrl() + '/' + constant.getTrackType() + '/' + track.getId();
    }

    // type: 0 artist, 1 album, 2 track, 3 playlist; anything else has no link
    public static final String searchItemDeepLink(SearchItemDTO item, int type) {
        Intrinsics.checkParameterIsNotNull(item, "$this$deepLink");
        // Each case picks only the type segment, and the id always comes from the search item;
        // callers must handle the null returned for a code such as 4 or -1.
        switch (type) {
        case 0:
            return MediaConstants.instance.getWebPlayBaseUrl() + '/' + MediaConstants.instance.getArtistType() + '/' + item.getId();
        case 1:
            return MediaConstants.instance.getWebPlayBaseUrl() + '/' + MediaConstants.instance.getAlbumType() + '/' + item.getId();
        case 2:
            return MediaConstants.instance.getWebPlayBaseUrl() + '/' + MediaConstants.instance.getTrackType() + '/' + item.getId();
        case 3:
            return MediaConstants.instance.getWebPlayBaseUrl() + '/' + MediaConstants.instance.getPlaylistType() + '/' + item.getId();
        default:
            return null;
        }
    }

    // Exactly two artists are joined with the artist separator, any other count with the list separator
    public static final String albumDisplayArtist(AlbumDTO album) {
        Intrinsics.checkParameterIsNotNull(album, "$this$displayArtist");
        HashSet<String> artists = album.getArtists();
        String str;
        // A null artist set throws here rather than giving an empty string, so callers must fill
        // the set first.
        if (artists == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (artists.size() == 2) {
            HashSet<String> it = album.getArtists();
            if (it == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The limit of -1 means no truncation, so the "..." is never added. HashSet order is
            // unspecified, so {A, B} may come out as B before A.
            str = CollectionsKt.joinToString(it, MediaConstants.instance.getArtistSeparator(), "", "", -1, "...", null);
        } else {
            HashSet<String> it2 = album.getArtists();
            if (it2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Covers 0, 1 and 3 or more artists: an empty set gives an empty string, a single
            // artist is returned alone, and three artists are joined with the list separator.
            str = CollectionsKt.joinToString(it2, MediaConstants.instance.getListSeparator(), "", "", -1, "...", null);
        }
        return str;
    }

    /**
     * Same rule and output as albumDisplayArtist, applied to a search item's artist set.
     */
    public static final String searchItemDisplayArtist(SearchItemDTO item) {
        Intrinsics.checkParameterIsNotNull(item, "$this$displayArtist");
        HashSet<String> artists = item.getArtists();
        String str;
        if (artists == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (artists.size() == 2) {
            HashSet<String> it = item.getArtists();
            if (it == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            str = CollectionsKt.joinToString(it, MediaConstants.instance.getArtistSeparator(), "", "", -1, "...", null);
        } else {
            HashSet<String> it2 = item.getArtists();
            if (it2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            str = CollectionsKt.joinToString(it2, MediaConstants.instance.getListSeparator(), "", "", -1, "...", null);
        }
        return str;
    }

    // Artists followed by featured artists
    public static final String trackDisplayArtist(TrackDTO track) {
        Intrinsics.checkParameterIsNotNull(track, "$this$displayArtist");
        ArrayList allArtists;
        HashSet artists = track.getArtists();
        String str;
        if (artists == null){
            Intrinsics.throwNpe();
            throw null;
        }
        // Copying into a list keeps duplicates, so a name in both sets appears twice and counts
        // toward the size test.
        allArtists = new ArrayList<>(artists);
        HashSet<String> featurings = track.getFeaturings();
        if (featurings == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        allArtists.addAll(featurings);
        // The count covers main and featured artists together: one artist plus one featuring is
        // two names and gets the artist separator, while two artists plus one featuring get the
        // list separator.
        if (allArtists.size() == 2) {
         str = CollectionsKt.joinToString(allArtists, MediaConstants.instance.getArtistSeparator(), "", "", -1, "...", null);
        } else {
        str = CollectionsKt.joinToString(allArtists, MediaConstants.instance.getListSeparator(), "", "", -1, "...", null);
        }
        return str;
    }

    /**
     * Builds the track link from a bare id string, for callers without a TrackDTO; the output
     * matches trackDeepLink for the same id.
     */
    public static final String trackDeepLinkById(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        MediaConstants constant = MediaConstants.instance;
        return constant.getWebPlayBaseUrl() + '/' + constant.getTrackType() + '/' +id;
    }

    public static final Indexable albumAppIndex(AlbumDTO album) {
        Intrinsics.checkParameterIsNotNull(album, "$this$index");
        MusicAlbumBuilder index = Indexables.musicAlbumBuilder();
        index.setName(album.getName());
        // The track count is the size of the id list, so repeated ids are each counted.
        index.setNumTracks(album.getTrackIds().size());
        index.setDescription(albumDisplayArtist(album));
        MediaConstants constant = MediaConstants.instance;
        // Built inline, but the same string as albumDeepLink.
        index.setUrl(constant.getWebPlayBaseUrl() + '/' + constant.getAlbumType() + '/' + album.getId());
        // The image is passed on as is, with no null check, unlike the artist and playlist
        // entries.
        index.setImage(album.getImage());
        return index.build();
    }

    public static final Indexable artistAppIndex(ArtistDTO artist) {
        Intrinsics.checkParameterIsNotNull(artist, "$this$index");
        // Counts album ids and single ids; 3 and 2 give "3 Album(s), 2 Single(s)".
        String description = artist.getAlbumIds().size() + " Album(s), " + artist.getSingleIds().size() + " Single(s)";
        MusicGroupBuilder index = Indexables.musicGroupBuilder();
        index.setName(artist.getName());
        index.setDescription(description);
        MediaConstants constant = MediaConstants.instance;
        index.setUrl(constant.getWebPlayBaseUrl() + '/' + constant.getArtistType() + '/' + artist.getId());
        // The image is set only when present, so an artist without one yields an entry with no
        // image.
        if (artist.getImage() != null) {
            String image = artist.getImage();
            if (image == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            index.setImage(image);
        }
        return index.build();
    }

    public static final Indexable playlistAppIndex(PlaylistDTO playlist) {
        Intrinsics.checkParameterIsNotNull(playlist, "$this$index");
        MusicPlaylistBuilder index = Indexables.musicPlaylistBuilder();
        index.setName(playlist.getName());
        // Playlists get a name, track count, URL and optional image, but no description.
        index.setNumTracks(playlist.getTrackIds().size());
        MediaConstants constants = MediaConstants.instance;
        index.setUrl(constants.getWebPlayBaseUrl() + '/' + constants.getPlaylistType() + '/' + playlist.getId());
        if (playlist.getImage() != null) {
            String image = playlist.getImage();
            if (image == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            index.setImage(image);
        }
        return index.build();
    }

    public static final Indexable trackAppIndex(TrackDTO track) {
        Intrinsics.checkParameterIsNotNull(track, "$this$index");
        MusicRecordingBuilder index = Indexables.musicRecordingBuilder();
        index.setName(track.getName());
        // The duration is narrowed to int by the cast before it reaches the builder.
        index.setDuration((int) track.getDuration());
        index.setDescription(trackDisplayArtist(track));
        MediaConstants constants = MediaConstants.instance;
        index.setUrl(constants.getWebPlayBaseUrl() + '/' + constants.getTrackType() + '/' + track.getId());
        index.setImage(track.getImage());
        return index.build();
    }
}
