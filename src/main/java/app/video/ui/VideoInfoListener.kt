package app.video.ui

import android.media.MediaPlayer

import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

class VideoInfoListener : MediaPlayer.OnInfoListener {

    val mode: Int
    val owner: Any

    constructor(view: ActivityVideoView) {
        this.mode = 0
        this.owner = view
    }

    constructor(view: HackedVideoView) {
        this.mode = 1
        this.owner = view
    }

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        when (mode) {
            0 -> {
                val activityVideoView = owner as ActivityVideoView
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // Looping is turned on when the first frame renders; the view then fades out
                    // the still under autoplay, else clears the video, and the overlay fades out
                    // either way.
                    mp.setLooping(true)

                    val presenter = activityVideoView.presenter
                    presenter.log("onVideoRenderingStarted")
                    if (presenter.autoPlay) {
                        presenter.`view`.fadeOutStill()
                    } else {
                        presenter.`view`.clearVideo()
                    }
                    presenter.`view`.fadeOutOverlay()
                    // Returning true marks the rendering-start event as handled; every other info
                    // event falls through to return false, leaving it unhandled for the player.
                    return true
                }
                return false
            }
            else -> {
                val hackedVideoView = owner as HackedVideoView
                val listener = hackedVideoView.infoListener
                listener?.onInfo(mp, what, extra)
                // True is returned even when no listener is set or the listener itself returns
                // false, so the listener's own result is dropped.
                return true
            }
        }
    }
}
