package com.elviza.play.actions

import com.elviza.play.media.extras.Predicate
import com.elviza.play.model.MediaItem

/**
 * A row's context menu: the entries by their titles, and the filter that tells, from an item and
 * an entry's access role, whether the entry is shown.
 */
class CallbackRegistry(val handleShow: Predicate<MediaItem>, val callbacks: HashMap<String, PendingCallback>)
