/*
 * Builds label-keyed menus of PendingCallback entries for tracks, playlists and albums, and the
 * callbacks those entries run on a chosen MediaItem. The favorites callbacks change the lists in
 * ElvizaApp's shared userInfo and then write the changed field to the user's Firestore document.
 * The playlist callbacks change the PlaylistDTO kept in ElvizaApp's playlistItems and save it
 * through one shared PlaylistRepository. The share callback turns the item into a deep link,
 * shortens it with Firebase Dynamic Links and opens a share chooser, while most other callbacks
 * report their outcome through the activity's showMessage. isAllowedForMedia and isAllowedForUser
 * check an AccessRole, passed as Any, against the item's kind and the user's playlists.
 */
package com.elviza.play.actions

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.elviza.play.AppConstants
import com.elviza.play.ElvizaApp
import com.elviza.play.dto.AlbumDTO
import com.elviza.play.dto.ArtistDTO
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.dto.SearchItemDTO
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.extras.ResultCallback
import com.elviza.play.media.mapping.AppIndexingKt.albumDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.artistDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.playlistDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.searchItemDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.trackDeepLink
import com.elviza.play.media.mapping.AppIndexingKt.trackDeepLinkById
import com.elviza.play.media.model.UserModel
import com.elviza.play.model.MediaItem
import com.elviza.play.playlist.PlaylistRepository
import com.elviza.play.ui.activity.BaseActivity

// media types (sortOrder): 0 artist, 1 album, 2 track, 3 playlist
object MediaActions {
    /**
     * One repository instance serves both the add-to-playlist and the follow callbacks.
     */
    private val playlistRepository = PlaylistRepository()

    /**
     * Appends a track id as is, because the caller already checked tracks for duplicates. Any
     * other sortOrder is treated as an album, so extra must be an AlbumDTO, and only its track ids
     * not yet present are added. Example: a playlist with [a, b] and an album with [b, c] becomes
     * [a, b, c].
     */
    private fun addMediaToPlaylist(media: MediaItem, playlist: PlaylistDTO) {
        if (media.sortOrder == 2) {
            playlist.trackIds.add(media.mediaId)
        } else {
            val albumDTO = media.extra as AlbumDTO
            for (trackId in albumDTO.trackIds) {
                if (!playlist.trackIds.contains(trackId)) playlist.trackIds.add(trackId)
            }
        }
    }

    /**
     * The cast throws if permission is not an AccessRole. AlbumTrack allows albums and tracks, and
     * every other role allows tracks only.
     */
    fun isAllowedForMedia(permission: Any, media: MediaItem): Boolean {
        return if (permission as AccessRole == AccessRole.AlbumTrack) {
            media.sortOrder == 1 || media.sortOrder == 2
        } else media.sortOrder == 2
    }

    /**
     * Ownership means the id is in playlistIds, and following means it is in playlistIds or
     * playlistSubs. NonFollower is true only when neither list holds the id. AlbumTrack allows a
     * playlist the user does not own, or any album or track.
     */
    fun isAllowedForUser(permission: Any, user: UserModel, media: MediaItem): Boolean {
        return when (permission as AccessRole) {
            AccessRole.NonFollower -> return (!(user.playlistIds.contains(media.mediaId) || user.playlistSubs.contains(
                media.mediaId
            )))
            AccessRole.Owner -> {
                user.playlistIds.contains(media.mediaId)
            }
            AccessRole.Follower -> {
                (user.playlistIds.contains(media.mediaId) || user.playlistSubs.contains(media.mediaId))
            }
            AccessRole.AlbumTrack -> (media.sortOrder == 3 && !user.playlistIds.contains(
                media.mediaId
            )) || media.sortOrder == 1 || media.sortOrder == 2
        }
    }

    //region Call Backs
    fun createAddToFavoritesCallback(activity: BaseActivity): ResultCallback<MediaItem?> {
        // Adds a track, every track of an album, or an artist to the user's favorites, then writes
        // only the Firestore field that changed.
        return object : ResultCallback<MediaItem?> {
            override fun onResult(d: MediaItem?) {
                // A null item or missing user info ends the callback with no message.
                val item = d ?: return
                val elvizaApp = ElvizaApp.getInstance()
                val userModel = elvizaApp.userInfo ?: return
                val auth = FirebaseAuth.getInstance()
                val user = auth.getCurrentUser()
                // Maps each Firestore field name to the whole list. The field is written in full,
                // not one id at a time.
                val adds: HashMap<String, Any> = HashMap()
                val idsToAdd: ArrayList<String> = ArrayList()
                val isTrack = item.sortOrder == 2
                val isArtist = item.sortOrder == 0
                val isAlbum = item.sortOrder == 1
                var hasNotDuplicate = false
                if (isTrack) {
                    idsToAdd.add(item.mediaId)
                    adds["favorites"] = userModel.favorites
                } else if (isAlbum) {
                    // An album whose extra is not an AlbumDTO adds nothing and so falls through to
                    // the "already in favorites" message. A playlist (sortOrder 3) ends the same
                    // way.
                    if (item.extra is AlbumDTO) {
                        idsToAdd.addAll((item.extra as AlbumDTO).trackIds)
                        adds["favorites"] = userModel.favorites
                    }
                } else if (isArtist) {
                    idsToAdd.add(item.mediaId)
                    adds["artistIds"] = userModel.artistIds
                }
                // Ids already present are skipped. Example: album tracks [t1, t2] with t1 already
                // a favorite adds only t2 and sets the flag. If both are present, no write
                // happens.
                for (favId in idsToAdd) {
                    // Artists go to artistIds; tracks and album tracks go to favorites.
                    if (item.sortOrder == 0) {
                        if (userModel.artistIds.contains(favId)) continue
                        userModel.artistIds.add(favId)
                    } else {
                        if (userModel.favorites.contains(favId)) continue
                        userModel.favorites.add(favId)
                    }
                    hasNotDuplicate = true
                }
                if (hasNotDuplicate) {
                    val firestoreInstance = FirebaseFirestore.getInstance()
                    // Needs a signed-in Firebase user; the document path is built from that user's
                    // uid.
                    firestoreInstance.document("users/" + user!!.uid)
                        .update(adds).addOnCompleteListener(
                            object : OnCompleteListener<Void> {
                                override fun onComplete(task: Task<Void>) {
                                    val ex: Exception? = task.exception
                                    if (ex is FirebaseFirestoreException) {
                                        // the user document does not exist yet, so create it whole
                                        if (ex.code == FirebaseFirestoreException.Code.NOT_FOUND) {
                                            FirebaseFirestore.getInstance().document("users/" + user.uid)
                                                .set(userModel).addOnCompleteListener(
                                                    object : OnCompleteListener<Void> {
                                                        override fun onComplete(task: Task<Void>) {
                                                            activity.showMessage(com.elviza.play.R.string.added_into_favorites)
                                                        }
                                                    }
                                                )
                                            // Returns so that the general message below is not
                                            // shown a second time for this case.
                                            return
                                        }
                                    }
                                    // Any other failure is reported, not shown as added.
                                    activity.showMessage(if (task.isSuccessful) com.elviza.play.R.string.added_into_favorites else com.elviza.play.R.string.something_goes_wrong)
                                }
                            }
                        )
                } else {
                    activity.showMessage(com.elviza.play.R.string.track_exist_in_the_favorites)
                }
            }
        }
    }

    /**
     * Shows a dialog of the user's playlists and adds the chosen item to the picked one, saving it
     * through the repository.
     */
    fun createAddToPlaylistCallback(activity: BaseActivity): ResultCallback<MediaItem?> {
        return object : ResultCallback<MediaItem?> {
            override fun onResult(d: MediaItem?) {
                val currentInstance = ElvizaApp.getInstance()
                // With no playlists, the user only gets a message and no dialog opens.
                if (currentInstance.playlistItems.isEmpty()) {
                    activity.showMessage(com.elviza.play.R.string.create_at_least_list)
                }
                else {
                    // Rows follow the order of playlistItems, so the clicked index `which` is used
                    // to read the same list back.
                    val builder = AlertDialog.Builder(activity).setTitle(com.elviza.play.R.string.add_into)
                    builder.setItems(currentInstance.playlistItems.map { m -> m.title }.toTypedArray()) { dialog: DialogInterface?, which: Int ->
                        val pl: PlaylistDTO = ElvizaApp.getInstance().playlistItems[which].extra as PlaylistDTO
                        // Only tracks are checked for duplicates here; album tracks are filtered
                        // inside addMediaToPlaylist. d must not be null once a row is clicked.
                        if (d!!.sortOrder == 2 && pl.trackIds.contains(d.mediaId)) {
                            activity.showMessage(com.elviza.play.R.string.track_exist_in_the_playlist)
                        } else {
                            // The local PlaylistDTO is changed before it is saved.
                            MediaActions.addMediaToPlaylist(d, pl)
                            playlistRepository.createPlaylist(pl,object : ResultCallback<PlaylistDTO> {
                                override fun onResult(p: PlaylistDTO?) {
                                    if (p != null){
                                        // When the returned DTO has status 1, the media is added
                                        // to it as well. It replaces the local entry and is saved
                                        // again with no callback. Otherwise the local entry keeps
                                        // pl.
                                        if (p.status == 1) {
                                            MediaActions.addMediaToPlaylist(d, p)
                                            ElvizaApp.getInstance().playlistItems[which].extra = p;
                                            playlistRepository.createPlaylist(p, null);
                                        } else  {
                                            ElvizaApp.getInstance().playlistItems[which].extra = pl;
                                        }
                                        // Runs after every non-null result, before the success
                                        // message.
                                        ElvizaApp.getInstance().onThemeChanged(true);
                                        activity.showMessage(com.elviza.play.R.string.tracks_added_into_playlist);
                                    }else{
                                        // A null result leaves the media already added to the
                                        // local pl but shows a network error.
                                        activity.showMessage(com.elviza.play.R.string.error_network);
                                    }
                                }
                            });
                        }
                    }
                    builder.show()
                }
            }
        }
    }

    /**
     * Used only by the playlist menu. The message is shown whatever the subscribe callback passes
     * back.
     */
    private fun createFollowCallback(activity: BaseActivity): ResultCallback<MediaItem?> {
        return object : ResultCallback<MediaItem?> {
            override fun onResult(d: MediaItem?) {
                if (d == null) return
                playlistRepository.subscribeToPlaylist(d.mediaId, object : ResultCallback<Any?> {
                    override fun onResult(other: Any?) {
                        activity.showMessage(com.elviza.play.R.string.playlist_followed)
                    }
                })
            }
        }
    }

    /**
     * Removes an artist, a track or all of an album's tracks from the user's lists, then writes
     * the changed field to Firestore.
     */
    fun createRemoveFromFavoritesCallback(activity: BaseActivity): ResultCallback<MediaItem?> {
        return object : ResultCallback<MediaItem?> {
            override fun onResult(d: MediaItem?) {
                if (d == null) return
                val instance = ElvizaApp.getInstance()
                val auth = FirebaseAuth.getInstance()
                val user = auth.getCurrentUser()
                // Unlike the add callback, this throws if there is no user info.
                val userModel = instance.userInfo!!
                val adds: HashMap<String, Any> = HashMap()
                if (d.sortOrder == 0) {
                    userModel.artistIds.remove(d.mediaId)
                    adds["artistIds"] = userModel.artistIds
                } else if (d.sortOrder == 2) {
                    userModel.favorites.remove(d.mediaId)
                    adds["favorites"] = userModel.favorites
                } else if (d.sortOrder == 1) {
                    // Every id in the album is removed from favorites. Example: favorites [a, b,
                    // c] and an album with [b, c, d] leaves [a].
                    val trackIds: ArrayList<String> = userModel.favorites
                    trackIds.removeAll((d.extra as AlbumDTO).trackIds)
                    adds["favorites"] = userModel.favorites
                }
                val firestoreInstance: FirebaseFirestore = FirebaseFirestore.getInstance()
                // The update is sent even when sortOrder is 3 and adds is empty; a failed update
                // is reported, not shown as removed.
                firestoreInstance.document("users/" + user!!.uid)
                    .update(adds).addOnCompleteListener(
                        object : OnCompleteListener<Void> {
                            override fun onComplete(task: Task<Void>) {
                                activity.showMessage(if (task.isSuccessful) com.elviza.play.R.string.removed_from_favorites else com.elviza.play.R.string.something_goes_wrong)
                            }
                        }
                    )
            }
        }
    }

    /**
     * Builds a deep link for the item, shortens it and offers it through the system share chooser.
     */
    fun createShareCallback(activity: BaseActivity): ResultCallback<MediaItem?> {
        return object : ResultCallback<MediaItem?> {
            override fun onResult(result: MediaItem?) {
                // A null item throws here.
                result!!
                var link: String?
                if (result.extra is SearchItemDTO) {
                    link = searchItemDeepLink(result.extra as SearchItemDTO, result.sortOrder)
                } else {
                    link = when (result.sortOrder) {
                        3 -> {
                            playlistDeepLink(result.extra as PlaylistDTO)
                        }
                        1 -> {
                            albumDeepLink(result.extra as AlbumDTO)
                        }
                        0 -> {
                            artistDeepLink(result.extra as ArtistDTO)
                        }
                        // A track without a TrackDTO extra still gets a link built from its
                        // mediaId alone.
                        2 -> {
                            if (result.extra is TrackDTO) trackDeepLink(result.extra as TrackDTO)
                            else trackDeepLinkById(result.mediaId)
                        }
                        else -> {
                            null
                        }
                    }
                }
                // An unknown sortOrder gives no link. It is logged to Crashlytics and nothing is
                // shared.
                if (link == null) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Empty Deepling, Type =  " + result.sortOrder)
                    return
                }

                val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                // Only the shown setters are used here; the link target is set by setLink() below and
                // the result is shortened by buildShortDynamicLink(2).
                dynamicLink.setDomainUriPrefix(AppConstants.INSTANCE.websiteUrl)
                // A minimum version of 0 places no version limit on the Android app that opens the
                // link.
                dynamicLink.setAndroidParameters(DynamicLink.AndroidParameters.Builder().setMinimumVersion(0).build())
                dynamicLink.setLink(Uri.parse(link))
                // Sharing happens only in the success listener; no failure listener is attached.
                dynamicLink.buildShortDynamicLink(2).addOnSuccessListener(object : OnSuccessListener<ShortDynamicLink> {
                    override fun onSuccess(dl: ShortDynamicLink) {
                        // intent to share link

                        val msg = "${result.toString()}\n${dl.shortLink}\n\n@ExampleTunes #LeMeilleurDeLaZik"
                        val builder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder.from(activity)
                        builder.setType("text/plain")
                        builder.setText(msg)
                        builder.setSubject(result.toString())
                        val intent: Intent = builder.intent
                        val chooserIntent = Intent.createChooser(intent, "Via...")
                        // The chooser opens only when some activity can handle the plain-text
                        // intent; otherwise nothing happens.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(chooserIntent)
                        }
                    }
                })
            }
        }
    }

    //endregion
    //region TRACK MENU
    fun buildTrackMenu(activity: BaseActivity): HashMap<String, PendingCallback> {
        // Keys are localized labels, and since this is a HashMap the entries have no set order.
        // Share carries a null role, while adding to a playlist or to favorites carries
        // AlbumTrack.
        val menu: HashMap<String, PendingCallback> = HashMap()
        menu[activity.getString(com.elviza.play.R.string.add_into_playlist)] = PendingCallback(
            createAddToPlaylistCallback(activity),
            AccessRole.AlbumTrack
        )
        menu[activity.getString(com.elviza.play.R.string.share)] = PendingCallback(
            createShareCallback(activity), null
        )
        menu[activity.getString(com.elviza.play.R.string.add_into_favorites)] = PendingCallback(
            createAddToFavoritesCallback(activity),
            AccessRole.AlbumTrack
        )
        return menu
    }

    /**
     * Follow carries NonFollower, so it fits users who neither own nor follow the playlist.
     */
    fun buildPlaylistMenu(activity: BaseActivity): HashMap<String, PendingCallback> {
        val menu: HashMap<String, PendingCallback> = HashMap()
        menu[activity.getString(com.elviza.play.R.string.follow)] = PendingCallback(
            createFollowCallback(activity),
            AccessRole.NonFollower
        )
        menu[activity.getString(com.elviza.play.R.string.share)] = PendingCallback(
            createShareCallback(activity), null
        )
        return menu
    }

    /**
     * isFavorite picks either add or remove favorites, never both. Both favorite entries carry a
     * null role, while add-to-playlist keeps AlbumTrack.
     */
    fun buildAlbumMenu(activity: BaseActivity, isFavorite : Boolean = false): HashMap<String, PendingCallback> {
        val menu: HashMap<String, PendingCallback> = HashMap()
        if (!isFavorite) {
            menu[activity.getString(com.elviza.play.R.string.add_into_favorites)] = PendingCallback(
                createAddToFavoritesCallback(activity), null
            )
        } else {
            menu[activity.getString(com.elviza.play.R.string.remove_from_favorites)] = PendingCallback(
                createRemoveFromFavoritesCallback(activity), null
            )
        }
        menu[activity.getString(com.elviza.play.R.string.add_into_playlist)] = PendingCallback(
            createAddToPlaylistCallback(activity),
            AccessRole.AlbumTrack
        )
        menu[activity.getString(com.elviza.play.R.string.share)] = PendingCallback(
            createShareCallback(activity), null
        )

        return menu
    }
    //endregion
}
