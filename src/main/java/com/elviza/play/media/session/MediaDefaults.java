/*
 * Holds the placeholder playback state and metadata handed out before a session reports anything,
 * or when it reports null.
 */
package com.elviza.play.media.session;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/** What the UI shows before the session has told anything: no playback, nothing playing. */
public final class MediaDefaults {
  /**
   * STATE_NONE at position 0 and speed 0, so nothing appears to advance.
   */
  private static final PlaybackStateCompat EMPTY_PLAYBACK_STATE =
      new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 0f).build();
  /**
   * The empty media id and zero duration mark that no item is loaded. Both values are built once
   * and the same instances are returned on every call.
   */
  private static final MediaMetadataCompat NOTHING_PLAYING = new MediaMetadataCompat.Builder()
      .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
      .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
      .build();

  private MediaDefaults() {}

  public static PlaybackStateCompat getEmptyPlaybackState() {
    return EMPTY_PLAYBACK_STATE;
  }

  public static MediaMetadataCompat getNothingPlaying() {
    return NOTHING_PLAYING;
  }
}
