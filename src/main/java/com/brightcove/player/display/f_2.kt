package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards buffering updates to a HackedVideoView.
class f_2 : MediaPlayer.OnBufferingUpdateListener {
    @JvmField
    val a: Int

    @JvmField
    val b: Any

    constructor(hackedVideoView: HackedVideoView) {
        this.a = 1
        this.b = hackedVideoView
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        when (this.a) {
            else -> {
                val obj = this.b as HackedVideoView
                // Only the latest percent is stored, so repeated updates overwrite each other.
                obj.bufferPercentage = percent
            }
        }
    }
}
