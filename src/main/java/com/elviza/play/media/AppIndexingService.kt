/*
 * Fetches a list of tracks in a background job and adds them to the Firebase app index. enqueue
 * schedules the job, and onHandleWork builds a cached API service and starts an asynchronous
 * request. TrackCallback turns each returned track into an Indexable and submits them all in one
 * update.
 */
package com.elviza.play.media

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import com.elviza.play.dto.TrackDTO
import com.elviza.play.media.api.MediaApiFactory
import com.elviza.play.media.mapping.AppIndexingKt.trackAppIndex
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppIndexingService : JobIntentService() {

    companion object {
        fun enqueue(context: Context) {
            // JobIntentService expects one job ID for every enqueue of a given service class, so
            // this ID is a fixed constant.
            val uniqueJobId = 142
            enqueueWork(context, AppIndexingService::class.java, uniqueJobId, Intent())
        }
    }

    override fun onHandleWork(intent: Intent) {
        val api = MediaApiFactory.instance.createCachedApiService(applicationContext)

        // The request is asynchronous, so onHandleWork may return before TrackCallback runs.
        api.discoverSingles("0").enqueue(TrackCallback())
    }

    // Adds every track returned by the API to the Firebase app index.
    private class TrackCallback : Callback<List<TrackDTO>> {
        override fun onResponse(
                call: Call<List<TrackDTO>>,
                response: Response<List<TrackDTO>>
        ) {
            val list = ArrayList<Indexable>()
            // A null body, as in an error response, leaves the list empty.
            response.body()?.forEach { list.add(trackAppIndex(it)) }
            // An empty list skips the update call entirely.
            if (list.size > 0) {
                FirebaseAppIndex.getInstance().update(*list.toTypedArray())
            }
        }

        override fun onFailure(call: Call<List<TrackDTO>>, t: Throwable) {
        }
    }

}
