/*
 * A track action that takes a MediaItem and does nothing with it.
 */
package com.elviza.play.ui.activity

import com.elviza.play.model.MediaItem

internal val EmptyTrackAction = { _: MediaItem -> }
