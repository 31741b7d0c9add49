// Stand-in replacement of the app's backend for local runs and tests: the catalogue read from
// catalog.json on the classpath, and the JSON shapes of the app's DTOs built from it.
package com.elviza.play.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class Catalog {

    /** Dates go out as e.g. "2021-03-12T00:00:00Z": both the app's default Gson and its
     *  "yyyy-MM-dd'T'HH:mm:ss" Gson parse that (without the Z the default one fails). */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    // ---- shapes of catalog.json (filled by Gson) ----
    static final class Artist { String id, name, since; List<String> genre = new ArrayList<>(); }
    static final class TrackIn { String id, name; long duration; List<String> featuring = new ArrayList<>(); }
    static final class Album {
        String id, name, releasedDate, priceId = "", producer = ""; List<String> artists = new ArrayList<>();
        List<String> genre = new ArrayList<>(); List<TrackIn> tracks = new ArrayList<>();
    }
    static final class Single {
        String id, name, releasedDate, producer = ""; long duration; List<String> artists = new ArrayList<>();
        List<String> featuring = new ArrayList<>(); List<String> genre = new ArrayList<>();
    }
    static final class Playlist {
        String id, name, image, createdBy = "", by = "", lastModifiedDate; List<String> trackIds = new ArrayList<>();
        boolean isPublic = true; int status; transient String owner; // owner = X-STLC-AUTH token, null for catalogue ones
    }
    static final class Data { List<Artist> artists; List<Album> albums; List<Single> singles; List<Playlist> playlists; }

    /** One playable track, from an album or a single. */
    static final class Track {
        String id, name, albumId, container, imageId, producer; int trackNumber;
        long duration, released; List<String> artistIds, featuringIds, genre;
    }

    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Track> tracks = new LinkedHashMap<>();
    final List<Playlist> seedPlaylists;

    Catalog() {
        Data d;
        try (Reader r = new InputStreamReader(Catalog.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read catalog.json", e);
        }
        d.artists.forEach(a -> artists.put(a.id, a));
        for (Album al : d.albums) {
            albums.put(al.id, al);
            int n = 1;
            for (TrackIn ti : al.tracks) {
                Track t = track(ti.id, ti.name, al.artists, ti.featuring, al.genre, ti.duration, al.releasedDate, al.producer);
                t.albumId = al.id; t.container = al.name; t.imageId = al.id; t.trackNumber = n++;
            }
        }
        for (Single s : d.singles) {
            Track t = track(s.id, s.name, s.artists, s.featuring, s.genre, s.duration, s.releasedDate, s.producer);
            t.container = s.name; t.imageId = s.id; t.trackNumber = 1;
        }
        seedPlaylists = d.playlists;
    }

    private Track track(String id, String name, List<String> artistIds, List<String> feat, List<String> genre,
                        long duration, String released, String producer) {
        Track t = new Track();
        t.id = id; t.name = name; t.artistIds = artistIds; t.featuringIds = feat; t.genre = genre;
        t.duration = duration; t.released = Instant.parse(released).toEpochMilli(); t.producer = producer;
        tracks.put(id, t);
        return t;
    }

    static boolean released(long when) { return when <= System.currentTimeMillis(); }

    /** Artist by id, or else by name (case-insensitive): the app sends either in artist paths. */
    Artist artist(String idOrName) {
        Artist a = artists.get(idOrName);
        if (a != null) return a;
        return artists.values().stream().filter(x -> x.name.equalsIgnoreCase(idOrName.trim())).findFirst().orElse(null);
    }

    List<Track> tracksOfAlbum(String albumId) {
        List<Track> out = new ArrayList<>();
        tracks.values().forEach(t -> { if (albumId.equals(t.albumId)) out.add(t); });
        return out;
    }

    List<Album> albumsOf(String artistId) {
        List<Album> out = new ArrayList<>();
        albums.values().forEach(a -> { if (a.artists.contains(artistId)) out.add(a); });
        return out;
    }

    /** Singles first, then album tracks, of which the artist is a main artist. */
    List<Track> tracksOf(String artistId) {
        List<Track> out = new ArrayList<>();
        tracks.values().forEach(t -> { if (t.albumId == null && t.artistIds.contains(artistId)) out.add(t); });
        tracks.values().forEach(t -> { if (t.albumId != null && t.artistIds.contains(artistId)) out.add(t); });
        return out;
    }

    private JsonArray names(Collection<String> artistIds) {
        JsonArray a = new JsonArray();
        artistIds.forEach(id -> a.add(artists.containsKey(id) ? artists.get(id).name : id));
        return a;
    }

    private static JsonArray strings(Collection<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    static String image(String base, String id) { return base + "/media/image/" + id + ".png"; }

    // ---- DTO shapes (field names as in com.elviza.play.dto) ----

    /** TrackDTO. Not yet released tracks get an empty url; count is the plays over all users. */
    JsonObject trackJson(Track t, String base, long count) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("trackNumber", t.trackNumber);
        o.add("featuringIds", strings(t.featuringIds));
        o.add("featurings", names(t.featuringIds));
        o.add("genre", strings(t.genre));
        o.addProperty("container", t.container);
        o.add("artists", names(t.artistIds));
        o.addProperty("url", released(t.released) ? base + "/media/track/" + t.id + ".m3u8" : "");
        o.addProperty("image", image(base, t.imageId));
        o.addProperty("duration", t.duration);
        o.addProperty("count", count);
        o.addProperty("producer", t.producer);
        o.addProperty("disc", 1);
        o.addProperty("releasedDate", date(t.released));
        return o;
    }

    /** AlbumDTO. */
    JsonObject albumJson(Album a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.add("artists", names(a.artists));
        o.addProperty("image", image(base, a.id));
        JsonArray ids = new JsonArray();
        a.tracks.forEach(t -> ids.add(t.id));
        o.add("trackIds", ids);
        o.addProperty("releasedDate", date(Instant.parse(a.releasedDate).toEpochMilli()));
        o.addProperty("priceId", a.priceId);
        return o;
    }

    /** ArtistDTO. */
    JsonObject artistJson(Artist a, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("image", image(base, a.id));
        JsonArray albumIds = new JsonArray();
        albumsOf(a.id).forEach(al -> albumIds.add(al.id));
        o.add("albumIds", albumIds);
        JsonArray singleIds = new JsonArray();
        tracks.values().forEach(t -> { if (t.albumId == null && t.artistIds.contains(a.id)) singleIds.add(t.id); });
        o.add("singleIds", singleIds);
        return o;
    }

    /** PlaylistDTO. */
    static JsonObject playlistJson(Playlist p, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.add("trackIds", strings(p.trackIds));
        o.addProperty("isPublic", p.isPublic);
        o.addProperty("image", p.image != null ? p.image : image(base, p.id));
        o.addProperty("createdBy", p.createdBy);
        o.addProperty("by", p.by);
        o.addProperty("lastModifiedDate", p.lastModifiedDate);
        o.addProperty("status", p.status);
        return o;
    }

    /** SearchItemDTO. */
    JsonObject searchItem(String id, String name, Collection<String> artistIds, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.add("artists", names(artistIds));
        o.addProperty("image", image);
        return o;
    }
}
