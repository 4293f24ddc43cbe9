package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards playback errors to a HackedVideoView.
class g_2 : MediaPlayer.OnErrorListener {
    @JvmField
    val O1: Int

    @JvmField
    val P1: Any

    constructor(hackedVideoView: HackedVideoView) {
        this.O1 = 1
        this.P1 = hackedVideoView
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (this.O1) {
            else -> {
                val obj = this.P1 as HackedVideoView
                Logger.error("Error: " + what + "," + extra, null)
                // Setting both current and target state to -1 stops a later start request from
                // trying to resume the failed player.
                obj.currentState = -1
                obj.targetState = -1
                // Returning true tells MediaPlayer the error was handled, so it does not also call
                // the completion listener.
                return true
            }
        }
    }
}
