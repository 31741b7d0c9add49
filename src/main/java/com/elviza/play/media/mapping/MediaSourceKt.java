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

    /**
     * This builds a single HLS source from the track's metadata. It throws when the MEDIA_URI is
     * null or empty, so callers filter those items out first.
     */
    public static final HlsMediaSource createHlsMediaSource(MediaMetadataCompat $this$toHlsMediaSource, DataSource.Factory dataSourceFactory) {
        Intrinsics.checkParameterIsNotNull($this$toHlsMediaSource, "$this$toHlsMediaSource");
        Intrinsics.checkParameterIsNotNull(dataSourceFactory, "dataSourceFactory");
        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
        MediaDescriptionCompat description = $this$toHlsMediaSource.getDescription();
        Intrinsics.checkExpressionValueIsNotNull(description, "it");
        // The description, carrying the full metadata in its extras, becomes the source's tag
        Bundle extras = description.getExtras();
        if (extras != null) {
            extras.putAll($this$toHlsMediaSource.getBundle());
        }
        // The tag is the only link from the playing source back to its description, so any code
        // that reads the tag expects a MediaDescriptionCompat.
        mediaSourceFactory.setPlaylistParserFactory(new com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory());
        String mediaUri$iv = $this$toHlsMediaSource.getString("android.media.metadata.MEDIA_URI");
        // An empty string is treated the same as a missing URI, and both lead to the throw below.
        Uri mediaUri = mediaUri$iv == null || mediaUri$iv.length() == 0 ? null : Uri.parse(mediaUri$iv);
        if (mediaUri == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        HlsMediaSource createMediaSource = mediaSourceFactory.createMediaSource(
                new MediaItem.Builder().setUri(mediaUri).setTag(description).build());
        Intrinsics.checkExpressionValueIsNotNull(createMediaSource, "HlsMediaSource.Factory(d…teMediaSource(mediaUri!!)");
        return createMediaSource;
    }

    // Items without a media URI are skipped
    public static final ConcatenatingMediaSource createMediaSource(List<MediaMetadataCompat> $this$toMediaSource, DataSource.Factory dataSourceFactory) {
        Intrinsics.checkParameterIsNotNull($this$toMediaSource, "$this$toMediaSource");
        Intrinsics.checkParameterIsNotNull(dataSourceFactory, "dataSourceFactory");
        ConcatenatingMediaSource last = new ConcatenatingMediaSource();
        for (MediaMetadataCompat it : $this$toMediaSource) {
            String mediaUri$iv = it.getString("android.media.metadata.MEDIA_URI");
            Uri parse$iv = mediaUri$iv == null || mediaUri$iv.length() == 0 ? null : Uri.parse(mediaUri$iv);
            // This check repeats the one inside createHlsMediaSource, so that method never throws
            // when called from here.
            if ((parse$iv) != null) {
                last.addMediaSource(createHlsMediaSource(it, dataSourceFactory));
            }
        }
        return last;
    }
}
