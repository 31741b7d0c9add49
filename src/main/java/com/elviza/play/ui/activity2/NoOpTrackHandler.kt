package com.elviza.play.ui.activity2

import com.elviza.play.model.MediaItem

//In an object declaration, the initialization is thread-safe and done at first access.
object NoOpTrackHandler : (MediaItem) -> Unit {
    /**
     * Used where a track row must not react to item clicks.
     */
    override fun invoke(track: MediaItem) {
        //do nothing
    }
}
