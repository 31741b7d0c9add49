/*
 * Manages a user's playlists by pairing Retrofit calls to a media API with writes to the user's
 * Firestore document at users/<id>. Each public method starts an asynchronous request and answers
 * through a ResultCallback, where null means either failure or plain completion. Adding a playlist
 * chains the API create, then records the returned id in the user's playlistIds and writes that
 * list to Firestore. Subscribing and removing first change the in-memory user held by ElvizaApp,
 * then push the changed list to Firestore.
 */
package com.elviza.play.playlist

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.dto.PlaylistDTO
import com.elviza.play.media.api.MediaApiFactory
import com.elviza.play.media.extras.ResultCallback
import com.elviza.play.media.model.UserModel
import com.elviza.play.model.MediaItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlaylistRepository {
    private val playlistApi = MediaApiFactory.instance.createApiService()

    fun createPlaylist(playlist: PlaylistDTO, callback: ResultCallback<PlaylistDTO>?) {
        // The DTO goes through updatePlaylist with its own createdBy as the second argument. The
        // optional callback receives the response body, or null on a network failure.
        playlistApi.updatePlaylist(playlist, playlist.createdBy).enqueue(SavePlaylistCallback(callback))
    }

    fun addPlaylistForUser(playlist: PlaylistDTO, user: UserModel, callback: ResultCallback<PlaylistDTO>) {
        playlistApi.createPlaylist(playlist).enqueue(AddPlaylistCallback(user, playlist, callback))
    }

    fun removePlaylistForUser(playlist: PlaylistDTO, userId: String, callback: ResultCallback<Unit>) {
        // The in-memory user must already be loaded, or the !! throws before anything else runs.
        val user = ElvizaApp.getInstance().userInfo!!
        val updateMap = hashMapOf<String, Any>()

        // Ownership decides which list is edited. For example, an owner removing a 3-track
        // playlist loses it from playlistIds and also triggers the backend delete. A non-owner
        // only loses it from playlistSubs.
        if (playlist.createdBy != userId) {
            // delete from subscribtions only
            user.playlistSubs.remove(playlist.id)
            updateMap["playlistSubs"] = user.playlistSubs
        } else {
            // delete from created
            user.playlistIds.remove(playlist.id)
            updateMap["playlistIds"] = user.playlistIds

            // a playlist with fewer than 5 tracks is deleted on the backend as well
            if (playlist.trackIds.size < 5) {
                // This call's outcome is ignored, and the Firestore write below does not wait for
                // it.
                playlistApi.deletePlaylist(playlist.id, userId).enqueue(IgnoreCallback())
            }
        }

        // Only the edited field is written. The callback gets null whatever the task's outcome.
        FirebaseFirestore.getInstance().document("users/$userId").update(updateMap)
                .addOnCompleteListener(UnsubscribeListener(callback))
    }

    fun subscribeToPlaylist(playlistId: String, callback: ResultCallback<Any?>) {
        val updateMap = hashMapOf<String, Any>()
        val user = ElvizaApp.getInstance().userInfo!!

        // The in-memory list changes before the write, so it keeps the new id even if Firestore
        // rejects the update.
        user.playlistSubs.add(playlistId)
        // This reads the same user instance as user above, so the map holds the list that was just
        // changed.
        updateMap["playlistSubs"] = ElvizaApp.getInstance().userInfo!!.playlistSubs

        // The document is keyed by the signed-in user's uid, and a null current user throws here.
        FirebaseFirestore.getInstance().document("users/${FirebaseAuth.getInstance().currentUser!!.uid}")
                .update(updateMap).addOnCompleteListener(SubscribeListener(callback))
    }

    fun fetchPlaylists(list: List<String>, callback: ResultCallback<List<MediaItem>?>) {
        // An empty id list returns an empty result at once, without a network call.
        if (list.isNotEmpty()) playlistApi.getPlaylists(list).enqueue(PlaylistListCallback(callback))
        else callback.onResult(listOf())
    }

    private class SavePlaylistCallback(private val callback: ResultCallback<PlaylistDTO>?) : Callback<PlaylistDTO> {
        override fun onFailure(call: Call<PlaylistDTO>, t: Throwable) {
            callback?.onResult(null)
        }

        override fun onResponse(call: Call<PlaylistDTO>, response: Response<PlaylistDTO>) {
            callback?.onResult(response.body())
        }

    }

    private class AddPlaylistCallback(private val user: UserModel, private val playlist: PlaylistDTO,
                                      private val callback: ResultCallback<PlaylistDTO>) : Callback<PlaylistDTO> {

        override fun onResponse(call: Call<PlaylistDTO>, response: Response<PlaylistDTO>) {
            // onResponse also runs for HTTP errors; with no body the caller gets null, as on a
            // network failure.
            val created = response.body() ?: return callback.onResult(null)
            // This mutates the caller's UserModel, then writes only its playlistIds to the
            // creator's document.
            user.playlistIds.add(created.id)
            FirebaseFirestore.getInstance().document("users/${playlist.createdBy}").update("playlistIds", user.playlistIds)
                    .addOnCompleteListener(UserDocListener(response))
        }

        override fun onFailure(call: Call<PlaylistDTO>, t: Throwable) {
            callback.onResult(null)
        }

        private inner class UserDocListener(private val response: Response<PlaylistDTO>) : OnCompleteListener<Void> {
            override fun onComplete(it: Task<Void>) {
                // NOT_FOUND means the user document does not exist yet. Setting the whole user
                // model creates it, including the id just added. On success or any other error,
                // the created playlist is reported as is.
                if (it.exception is FirebaseFirestoreException && (it.exception as FirebaseFirestoreException).code == FirebaseFirestoreException.Code.NOT_FOUND) {
                    FirebaseFirestore.getInstance().document("users/${playlist.createdBy}").set(user)
                            .addOnCompleteListener(UserDocSetListener())
                } else callback.onResult(response.body())
            }

            private inner class UserDocSetListener : OnCompleteListener<Void> {
                override fun onComplete(it: Task<Void>) {
                    // The set's outcome is not checked, so the caller gets the created playlist
                    // either way.
                    callback.onResult(response.body())
                }

            }

        }
    }

    /**
     * Both handlers are empty, so a backend delete can fail without any notice.
     */
    private class IgnoreCallback : Callback<Void> {
        override fun onFailure(call: Call<Void>, t: Throwable) {

        }

        override fun onResponse(call: Call<Void>, response: Response<Void>) {

        }

    }

    private class UnsubscribeListener(private val callback: ResultCallback<Unit>) : OnCompleteListener<Void> {
        override fun onComplete(it: Task<Void>) {
            // Null is passed on success and failure alike.
            callback.onResult(null)
        }

    }

    private class SubscribeListener(private val callback: ResultCallback<Any?>) : OnCompleteListener<Void> {
        override fun onComplete(it: Task<Void>) {
            callback.onResult(null)
        }

    }

    private class PlaylistListCallback(private val callback: ResultCallback<List<MediaItem>?>) : Callback<List<PlaylistDTO>> {
        override fun onFailure(call: Call<List<PlaylistDTO>>, t: Throwable) {
            callback.onResult(null)
        }

        override fun onResponse(call: Call<List<PlaylistDTO>>, response: Response<List<PlaylistDTO>>) {
            val resultList = mutableListOf<MediaItem>()
            // A missing body, as on an HTTP error, yields an empty list rather than null. Only
            // onFailure reports null.
            response.body()?.forEach {
                // The subtitle joins the track count with the tracks string resource, so 7 ids
                // give "7 " followed by that text. A null image becomes an empty string.
                resultList += MediaItem(
                        it.id,
                        it.name,
                        "${it.trackIds.size} ${ElvizaApp.getInstance().applicationContext.getString(R.string.tracks)}",
                        it.image ?: "",
                        true,
                        false,
                        3,
                        it,
                        false,
                        false)
            }
            callback.onResult(resultList)
        }
    }

}
