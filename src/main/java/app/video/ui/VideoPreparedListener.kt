package app.video.ui

import android.media.MediaPlayer
import android.os.Handler

import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoViewStartVideoCompletionCallbackClosure2

class VideoPreparedListener : MediaPlayer.OnPreparedListener {

    val mode: Int
    val view: Any

    constructor(view: ActivityVideoView) {
        this.mode = 0
        this.view = view
    }

    constructor(view: HackedVideoView) {
        this.mode = 1
        this.view = view
    }

    override fun onPrepared(mp: MediaPlayer) {
        when (mode) {
            0 -> {
                val activityVideoView = view as ActivityVideoView
                mp.setLooping(true)
                activityVideoView.presenter.onVideoPrepared()
            }
            else -> {
                val hackedVideoView = view as HackedVideoView
                // 2 = prepared
                hackedVideoView.currentState = 2

                val duration = mp.getDuration()
                // MediaPlayer.getDuration reports -1 when no duration is available; only in that
                // case is the completion callback not scheduled.
                if (duration != -1) {
                    Logger.log("startVideoCompletionCallback: ", null)
                    // The player and the running flag are reset first, then a fresh runnable is
                    // built for this duration and stored on the view.
                    hackedVideoView.resetPlayer()
                    hackedVideoView.isCallbackRunning = false
                    if (hackedVideoView.videoHandler == null) {
                        // The handler is created on the first preparation and reused afterwards;
                        // built with no looper argument, it binds to the calling thread's looper.
                        hackedVideoView.videoHandler = Handler()
                    }
                    hackedVideoView.completionRunnable = HackedVideoViewStartVideoCompletionCallbackClosure2(hackedVideoView, duration)
                    Logger.log("startVideoCompletionCallback: " + hackedVideoView.completionRunnable, null)
                    // The delay equals the duration in milliseconds, so a 30000 ms clip fires the
                    // runnable 30 seconds after preparation, counted from here rather than from
                    // when playback starts.
                    hackedVideoView.videoHandler?.postDelayed(hackedVideoView.completionRunnable as Runnable, duration.toLong())
                }

                hackedVideoView.canPause = true
                hackedVideoView.canSeekBackward = true
                hackedVideoView.canSeekForward = true

                if (hackedVideoView.onPreparedListener != null) {
                    // As on the completion path, the view's mediaPlayer field is handed on instead
                    // of mp.
                    hackedVideoView.onPreparedListener!!.onPrepared(hackedVideoView.mediaPlayer)
                }

                hackedVideoView.videoWidth = mp.getVideoWidth()
                hackedVideoView.videoHeight = mp.getVideoHeight()

                val seekToPosition = hackedVideoView.seekWhenPrepared
                // mSeekWhenPrepared may be changed after seekTo() call
                if (seekToPosition != 0) {
                    // A seekWhenPrepared value of zero means no pending seek, so no seek call is
                    // made.
                    hackedVideoView.seekTo(seekToPosition)
                }
                // Both dimensions must be nonzero before the holder is sized; a zero width or
                // height sends control to the else branch.
                if (hackedVideoView.videoWidth != 0 && hackedVideoView.videoHeight != 0) {
                    hackedVideoView.holder.setFixedSize(hackedVideoView.videoWidth, hackedVideoView.videoHeight)

                    if (hackedVideoView.surfaceWidth == hackedVideoView.videoWidth &&
                            hackedVideoView.surfaceHeight == hackedVideoView.videoHeight) {
                        // We didn't actually change the size (it was already at the size
                        // we need), so we won't get a "surface changed" callback, so
                        // start the video here instead of in the callback.
                        // 3 = playing
                        if (hackedVideoView.targetState == 3) {
                            hackedVideoView.start()
                        } else if (!hackedVideoView.isPlaying() && (seekToPosition != 0 || hackedVideoView.getCurrentPosition() > 0)) {
                        }
                    }
                } else {
                    // We don't know the video size yet, but should start anyway.
                    // The video size might be reported to us later.
                    if (hackedVideoView.targetState == 3) {
                        // Without a known size, starting depends only on the target state, not on
                        // the surface dimensions.
                        hackedVideoView.start()
                    }
                }
            }
        }
    }
}
