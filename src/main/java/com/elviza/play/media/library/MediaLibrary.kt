package com.elviza.play.media.library

import android.support.v4.media.MediaMetadataCompat

/** A media source that keeps the item chosen for playback. */
interface MediaLibrary {
    /**
     * The value is nullable, so read it with a null check.
     */
    var currentMedia: MediaMetadataCompat?
}
