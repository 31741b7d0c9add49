package com.elviza.play.ui.activity2

import com.elviza.play.model.MediaItem

//In an object declaration, the initialization is thread-safe and done at first access.
object NoOpTrackSelector : (MediaItem) -> Unit {
    /**
     * Passed to the playlist row so tapping an item does nothing.
     */
    override fun invoke(track: MediaItem) {
        //do nothing
    }
}
