/*
 * Copies each buffering percentage a MediaPlayer reports into the bufferPercentage of the
 * HackedVideoView given at construction.
 */
package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards buffering updates to a HackedVideoView.
class VideoBufferingListener : MediaPlayer.OnBufferingUpdateListener {
    @JvmField
    val mode: Int

    @JvmField
    val owner: Any

    constructor(hackedVideoView: HackedVideoView) {
        this.mode = 1
        this.owner = hackedVideoView
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        // The when has only an else branch, so every mode value, including the 1 set above, stores
        // percent unchanged.
        when (this.mode) {
            else -> {
                (this.owner as HackedVideoView).bufferPercentage = percent
            }
        }
    }
}
