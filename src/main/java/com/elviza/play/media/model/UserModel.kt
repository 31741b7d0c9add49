/*
 * Mutable user record of four id lists (playlists, artists, playlist subscriptions, favorites),
 * each starting empty, so a no-argument instance is valid.
 */
package com.elviza.play.media.model

import java.util.ArrayList

data class UserModel(
    var playlistIds: ArrayList<String> = ArrayList(),
    var artistIds: ArrayList<String> = ArrayList(),
    var playlistSubs: ArrayList<String> = ArrayList(),
    var favorites: ArrayList<String> = ArrayList())
