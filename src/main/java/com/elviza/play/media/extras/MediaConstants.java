/*
 * Holds shared type names, separators, base URLs and one default Glide image request option, all
 * exposed through getters on a single instance. Every value is fixed when the class loads. Only
 * the API base URL can be changed, through a system property read at that moment. Callers reach
 * the values through instance, since the constructor is private.
 */
package com.elviza.play.media.extras;

import com.bumptech.glide.request.RequestOptions;
import com.elviza.play.media.R;

final public class MediaConstants {

    /**
     * Base URL for API requests; other code builds request paths from it. The setting
     * elviza.api.base.url, read once, points it at another server.
     */
    final private static String apiBaseUrl = System.getProperty("elviza.api.base.url", "https://api.streamapp.example");

    final private static char hashChar = '#';
    final private static String hashString = "#";
    final private static String listSeparator = ", ";
    final private static String artistSeparator = " & ";
    final private static String rawType = "raw";
    final private static String typeKey = "type";
    final private static String listTrackType = "list_track";

    /**
     * Fixed web play address; unlike the API base URL, no property can override it.
     */
    final private static String webPlayBaseUrl = "https://streamapp.example/fr/play";

    final private static String trackType = "track";
    final private static String albumType = "album";
    final private static String playlistType = "playlist";
    final private static String artistType = "artist";

    /**
     * Built before defaultRequestOptions in static initialization order. This works because the
     * constructor reads no fields and the getters read the statics only when called.
     */
    public final static MediaConstants instance = new MediaConstants();
    /**
     * Glide shows default_image while an image loads and again if loading fails, so views never
     * stay empty.
     */
    final private static RequestOptions defaultRequestOptions = new RequestOptions()
            .placeholder(R.drawable.default_image)
            .error(R.drawable.default_image);

    private MediaConstants() { }

    public final String getAlbumType() {
        return albumType;
    }

    public final String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public final String getArtistType() {
        return artistType;
    }

    public final String getWebPlayBaseUrl() {
        return webPlayBaseUrl;
    }

    public final RequestOptions getDefaultRequestOptions() {
        return defaultRequestOptions;
    }

    public final String getListTrackType() { return listTrackType; }

    public final String getRawType() {
        return rawType;
    }

    public final String getTypeKey() {
        return typeKey;
    }

    public final String getPlaylistType() {
        return playlistType;
    }

    public final String getArtistSeparator() {
        return artistSeparator;
    }

    public final char getHashChar() {
        return hashChar;
    }

    public final String getListSeparator() {
        return listSeparator;
    }

    public final String getHashString() {
        return hashString;
    }

    public final String getTrackType() {
        return trackType;
    }
}
