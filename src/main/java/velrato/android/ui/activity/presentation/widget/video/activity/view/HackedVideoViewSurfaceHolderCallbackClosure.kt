/*
 * SurfaceHolder callback that ties a HackedVideoView to its drawing surface. Creating the surface
 * stores the holder and opens the video, a size change may start playback, and destroying it drops
 * the holder and releases the player.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import android.view.SurfaceHolder

internal class HackedVideoViewSurfaceHolderCallbackClosure constructor(private val videoView: HackedVideoView) :
    SurfaceHolder.Callback {

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        videoView.surfaceWidth = w
        videoView.surfaceHeight = h
        // Playback starts only when a player exists, currentState is 3 and the video size equals
        // the surface size: a 640x360 video starts on a 640x360 surface but not on a 1280x720 one.
        // A nonzero pending seek is applied first.
        val isValidState = videoView.currentState == 3
        val hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.seekTo(videoView.seekWhenPrepared)
            }
            videoView.start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Stored before openVideo, so the view already refers to this holder while it opens the
        // video.
        videoView.surfaceHolder = holder
        videoView.openVideo()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // after we return from this we can't use the surface any more
        videoView.surfaceHolder = null
        videoView.release(true)
    }
}
