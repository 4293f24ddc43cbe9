package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards buffering updates to a VideoDisplayComponent (a = 0) or a HackedVideoView (a = 1).
class f_2 : MediaPlayer.OnBufferingUpdateListener {
    @JvmField
    val a: Int

    @JvmField
    val b: Any

    constructor(videoDisplayComponent: VideoDisplayComponent) {
        this.a = 0
        this.b = videoDisplayComponent
    }

    constructor(hackedVideoView: HackedVideoView) {
        this.a = 1
        this.b = hackedVideoView
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        // The constructor fixes the tag and the target together; any tag other than 0 casts the
        // target to HackedVideoView, so a new target type needs its own tag and branch.
        when (this.a) {
            0 -> VideoDisplayComponent.d(this.b as VideoDisplayComponent, mp, percent)
            else -> {
                val obj = this.b as HackedVideoView
                // Only the latest percent is stored, so repeated updates overwrite each other.
                obj.bufferPercentage = percent
            }
        }
    }
}
