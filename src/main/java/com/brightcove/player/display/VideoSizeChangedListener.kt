/*
 * Keeps a HackedVideoView in step with the video size a MediaPlayer reports: it stores the
 * player's width and height on the view and, once both are known, fixes the surface to that size
 * and requests a new layout.
 */
package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards video size changes to a HackedVideoView.
class VideoSizeChangedListener : MediaPlayer.OnVideoSizeChangedListener {
    @JvmField
    val mode: Int

    @JvmField
    val owner: Any

    constructor(hackedVideoView: HackedVideoView) {
        this.mode = 1
        this.owner = hackedVideoView
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        when (this.mode) {
            else -> {
                val hackedVideoView = this.owner as HackedVideoView
                // The size is read from the player, not from the width and height arguments; mp
                // must not be null, or the !! throws.
                hackedVideoView.videoWidth = mp!!.videoWidth
                hackedVideoView.videoHeight = mp.videoHeight
                // A zero in either dimension leaves the surface and layout untouched; 1280 by 720
                // sets a 1280x720 fixed surface size.
                if (hackedVideoView.videoWidth != 0 && hackedVideoView.videoHeight != 0) {
                    hackedVideoView.holder.setFixedSize(hackedVideoView.videoWidth, hackedVideoView.videoHeight)
                    hackedVideoView.requestLayout()
                }
            }
        }
    }
}
