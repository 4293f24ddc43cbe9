/*
 * Handles MediaPlayer errors for a HackedVideoView by logging the what and extra codes and moving
 * the view's current and target states to -1.
 */
package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards playback errors to a HackedVideoView.
class VideoErrorListener : MediaPlayer.OnErrorListener {
    @JvmField
    val mode: Int

    @JvmField
    val owner: Any

    constructor(hackedVideoView: HackedVideoView) {
        this.mode = 1
        this.owner = hackedVideoView
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (this.mode) {
            else -> {
                val hackedVideoView = this.owner as HackedVideoView
                // Both codes are joined with a comma, so what 1 with extra 5 logs as Error: 1,5.
                Logger.error("Error: " + what + "," + extra, null)
                hackedVideoView.currentState = -1
                hackedVideoView.targetState = -1
                // Returning true tells MediaPlayer the error was handled, so it does not go on to
                // call an OnCompletionListener.
                return true
            }
        }
    }
}
