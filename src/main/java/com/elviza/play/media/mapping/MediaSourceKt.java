/*
 * Turns MediaMetadataCompat items into ExoPlayer HLS media sources. createMediaSource walks a
 * list, drops items with no media URI and appends one HlsMediaSource per remaining item to a
 * ConcatenatingMediaSource, so playback order follows list order. createHlsMediaSource throws on a
 * missing URI, which is why the list method checks the URI before calling it.
 */
package com.elviza.play.media.mapping;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MediaSourceKt {

    public static final HlsMediaSource createHlsMediaSource(MediaMetadataCompat metadata, DataSource.Factory dataSourceFactory) {
        Intrinsics.checkParameterIsNotNull(metadata, "$this$toHlsMediaSource");
        Intrinsics.checkParameterIsNotNull(dataSourceFactory, "dataSourceFactory");
        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        MediaDescriptionCompat description = metadata.getDescription();
        Intrinsics.checkExpressionValueIsNotNull(description, "it");
        // The description, carrying the full metadata in its extras, becomes the source's tag
        Bundle extras = description.getExtras();
        // When the description has no extras bundle, the metadata is not copied and the tag
        // carries only the description's own fields.
        if (extras != null) {
            extras.putAll(metadata.getBundle());
        }
        mediaSourceFactory.setPlaylistParserFactory(new com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory());
        String uriString = metadata.getString("android.media.metadata.MEDIA_URI");
        // An empty string counts as no URI, the same as a missing key.
        Uri mediaUri = uriString == null || uriString.length() == 0 ? null : Uri.parse(uriString);
        // A single call with no usable URI throws a NullPointerException instead of building a
        // source.
        if (mediaUri == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(
                new MediaItem.Builder().setUri(mediaUri).setTag(description).build());
        Intrinsics.checkExpressionValueIsNotNull(mediaSource, "HlsMediaSource.Factory(d…teMediaSource(mediaUri!!)");
        return mediaSource;
    }

    // Items without a media URI are skipped
    public static final ConcatenatingMediaSource createMediaSource(List<MediaMetadataCompat> metadataList, DataSource.Factory dataSourceFactory) {
        Intrinsics.checkParameterIsNotNull(metadataList, "$this$toMediaSource");
        Intrinsics.checkParameterIsNotNull(dataSourceFactory, "dataSourceFactory");
        ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
        for (MediaMetadataCompat it : metadataList) {
            // Uses the same null-or-empty test as createHlsMediaSource, so no item that reaches
            // the call can make it throw.
            String uriString = it.getString("android.media.metadata.MEDIA_URI");
            Uri mediaUri = uriString == null || uriString.length() == 0 ? null : Uri.parse(uriString);
            if (mediaUri != null) {
                mediaSource.addMediaSource(createHlsMediaSource(it, dataSourceFactory));
            }
        }
        return mediaSource;
    }
}
