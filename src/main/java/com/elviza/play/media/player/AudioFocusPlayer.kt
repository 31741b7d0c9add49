package com.elviza.play.media.player

import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes

/**
 * The player, taking and giving back audio focus for the given audio attributes as it plays and
 * pauses (ExoPlayer's own focus handling, through the system's AudioManager).
 */
class AudioFocusPlayer(
    audioAttributes: AudioAttributesCompat,
    audioManager: AudioManager,
    private val player: ExoPlayer
) : ExoPlayer by player {
    init {
        // Passing true hands focus handling to ExoPlayer, which then takes focus on play and
        // pauses or ducks on focus loss.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(audioAttributes.contentType)
                .setUsage(audioAttributes.usage)
                .build(),
            true
        )
    }
}
