package com.brightcove.player.display

import android.media.MediaPlayer
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

// Forwards video size changes to a HackedVideoView.
class i_2 : MediaPlayer.OnVideoSizeChangedListener {
    @JvmField
    val a: Int

    @JvmField
    val b: Any

    constructor(hackedVideoView: HackedVideoView) {
        this.a = 1
        this.b = hackedVideoView
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        when (this.a) {
            else -> {
                val obj = this.b as HackedVideoView
                // The size is read back from the player rather than from width and height, which
                // makes mp a required non-null argument on this path.
                obj.videoWidth = mp!!.videoWidth
                obj.videoHeight = mp.videoHeight
                val i = obj.videoHeight
                // MediaPlayer reports 0 by 0 while the size is still unknown; resizing the surface
                // to zero then would hide the video until the next update.
                if (obj.videoWidth != 0 && i != 0) {
                    obj.holder.setFixedSize(obj.videoWidth, obj.videoHeight)
                    obj.requestLayout()
                }
            }
        }
    }
}
