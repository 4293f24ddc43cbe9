package velrato.android.virtuagym.presentation.screen.video

import android.media.AudioManager

class AudioFocusChangeListener(val audioFocusWrapper: AudioFocusWrapper) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Resume playback
            AudioManager.AUDIOFOCUS_GAIN -> {
                with(audioFocusWrapper) {
                    // The second clause reduces to `player.playWhenReady`, so playback resumes either if it
                    // was paused by a transient loss or if `F()` holds.
                    if (wasPlayingWhenPaused || (!wasPlayingWhenPaused && player.playWhenReady)) {
                        player.setPlayWhenReady(true)
                        // Restores full volume after a duck to 0.2.
                        player.setVolume(1.0f)
                    }
                    // Cleared so a later gain does not resume from a stale pause.
                    wasPlayingWhenPaused = false
                }
            }

            // Lost focus for an unbounded amount of time
            AudioManager.AUDIOFOCUS_LOSS -> {
                with(audioFocusWrapper) {
                    abandonFocus()
                }
            }

            // Lost focus for a short time, but we have to stop
            // playback. We don't release the media player because playback
            // is likely to resume
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                with(audioFocusWrapper) {
                    // Recorded before pausing; after `m(false)` the state would no longer reflect
                    // it.
                    wasPlayingWhenPaused = player.playWhenReady
                    player.setPlayWhenReady(false)
                }
            }

            // Lost focus for a short time, but it's ok to keep playing
            // at an attenuated level
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                with(audioFocusWrapper) {
                    if (player.playWhenReady) { // Bajamos el volumen.
                        // Ducks to a fifth of full volume; the next gain brings it back to 1.0.
                        player.setVolume(0.2f)
                    }
                }
            }
        }
    }

}
