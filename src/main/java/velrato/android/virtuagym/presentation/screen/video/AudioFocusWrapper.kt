/*
 * Wraps a SimpleExoPlayer by delegation, so every ExoPlayer call goes straight to it except
 * setPlayWhenReady, which asks for audio focus before playing. abandonFocus releases that focus
 * and stops playback.
 */
package velrato.android.virtuagym.presentation.screen.video

import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The player of VideoPlayerService: starting playback first asks for audio focus, and
 * AudioFocusChangeListener pauses, ducks and resumes the wrapped player as focus changes.
 */
class AudioFocusWrapper(
    private val audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    val player: SimpleExoPlayer
) : ExoPlayer by player {

    var wasPlayingWhenPaused = false

    /**
     * The same listener instance is used both to request and to abandon focus; the AudioManager
     * matches the two calls by this instance, so it must not be recreated.
     */
    private val focusChangeListener = AudioFocusChangeListener(this)

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // Pausing needs no focus request and leaves any held focus in place.
        if (!playWhenReady) {
            player.setPlayWhenReady(false)
            return
        }
        @Suppress("DEPRECATION")
        val result = audioManager.requestAudioFocus(focusChangeListener, audioAttributes.legacyStreamType, AudioManager.AUDIOFOCUS_GAIN)
        // If focus is denied, playWhenReady stays as it was, so a request to play has no effect.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.setPlayWhenReady(true)
        }
    }

    fun abandonFocus() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(focusChangeListener)
        // Focus is given up before playback is stopped.
        player.setPlayWhenReady(false)
    }
}
