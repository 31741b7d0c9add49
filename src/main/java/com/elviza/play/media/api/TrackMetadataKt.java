/*
 * Copies one TrackDTO's fields into a MediaMetadataCompat builder, filling both the standard keys
 * and the display keys a media browser shows, and returns the same builder so the caller can add
 * more keys or build it.
 */
package com.elviza.play.media.api;

import static com.elviza.play.media.mapping.AppIndexingKt.trackDisplayArtist;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.elviza.play.dto.TrackDTO;
import com.elviza.play.media.extras.MediaConstants;

import java.util.HashSet;

import kotlin.KotlinNullPointerException;
import kotlin.collections.CollectionsKt;

/** Utility method to convert from a [TrackDTO] object to a [MediaMetadataCompat] object. */
public final class TrackMetadataKt {

  public static final MediaMetadataCompat.Builder from(
      MediaMetadataCompat.Builder builder, TrackDTO track) {
    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.getId());

    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getName());
    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, trackDisplayArtist(track));
    builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getContainer());
    // The duration is multiplied by 1000 because this metadata key holds milliseconds; a duration
    // of 215 becomes 215000.
    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
        (long) (track.getDuration()*1000));

    HashSet<String> genres = track.getGenre();
    // A null genre set throws here, leaving the builder with only the keys already set above.
    if (genres == null) {
      throw new KotlinNullPointerException();
    } else {
      // Genres are joined with the app's list separator, with no prefix or suffix and no limit
      // (-1), so the "..." marker never appears; their order follows the HashSet.
      builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE,
          CollectionsKt.joinToString(genres, MediaConstants.instance.getListSeparator(),
          "", "", -1, "...", null));
      // An empty URL leaves the media URI key unset rather than storing an empty string.
      boolean hasUrl = (track.getUrl().length() > 0);
      if (hasUrl)
      builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.getUrl());
      builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.getImage());
      builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,
          (long) track.getTrackNumber());
      builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1);
      builder.putLong("com.elviza.play.media.METADATA_KEY_UAMP_FLAGS", 2);

      builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, track.getName());
      builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
          , trackDisplayArtist(track));
      builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
          track.getContainer());
      builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, track.getImage());

      // Every track is reported as not downloaded.
      builder.putLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS,
        MediaDescriptionCompat.STATUS_NOT_DOWNLOADED);
      return builder;
    }
  }
}
