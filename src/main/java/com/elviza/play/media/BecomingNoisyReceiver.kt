/*
 * Builds a media controller from the session token and, when the noisy-audio broadcast arrives,
 * pauses playback through that controller's transport controls. register and unregister share a
 * flag, so repeated calls do nothing, and calling unregister before register does nothing.
 */
package com.elviza.play.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

/** Pauses playback when the audio output becomes noisy (headphones unplugged) while registered. */
class BecomingNoisyReceiver(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token
) : BroadcastReceiver() {
    private val controller = MediaControllerCompat(context, sessionToken)
    /**
     * The flag keeps unregisterReceiver from being called on a receiver that is not registered,
     * which would throw.
     */
    private var registered = false

    fun register() {
        if (!registered) {
            context.registerReceiver(this, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    /**
     * The action is checked even though the receiver is registered only for this one action.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            controller.transportControls.pause()
        }
    }
}
