package app.video.ui

import android.media.MediaPlayer

import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView

class VideoCompletionListener : MediaPlayer.OnCompletionListener {

    val mode: Int
    val view: Any

    constructor(view: HackedVideoView) {
        this.mode = 0
        this.view = view
    }

    constructor(view: MyCoachSelectorView) {
        this.mode = 1
        this.view = view
    }

    override fun onCompletion(mp: MediaPlayer) {
        when (mode) {
            0 -> {
                val hackedVideoView = view as HackedVideoView
                // 5 = playback completed
                hackedVideoView.currentState = 5
                hackedVideoView.targetState = 5
                if (hackedVideoView.onCompletionListener != null) {
                    // The view's mediaPlayer field is passed on rather than mp, so the listener
                    // receives the view's own player reference.
                    hackedVideoView.onCompletionListener!!.onCompletion(hackedVideoView.mediaPlayer)
                }
            }
            else -> {
                val myCoachSelectorView = view as MyCoachSelectorView
                myCoachSelectorView.isVideoPlaying = false
            }
        }
    }
}
