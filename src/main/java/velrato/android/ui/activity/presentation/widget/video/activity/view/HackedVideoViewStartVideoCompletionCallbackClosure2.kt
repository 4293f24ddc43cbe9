/*
 * Runnable that keeps reporting completion for a HackedVideoView: each run passes the view's media
 * player to its completion listener, then posts itself again after delayMillis on the view's
 * handler.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import velrato.android.logging.Logger

internal class HackedVideoViewStartVideoCompletionCallbackClosure2 constructor(
    private val videoView: HackedVideoView,
    private val delayMillis: Int
) : Runnable {

    override fun run() {
        Logger.log("run: videoCompletionCallback remove? " + videoView.removed, null)
        videoView.onCompletionListener?.onCompletion(videoView.mediaPlayer)
        // Reschedules itself until the view is removed or the player is gone.
        if (!videoView.removed && videoView.mediaPlayer != null) {
            // With delayMillis 500 the listener fires every 500 ms, and a null videoHandler also
            // ends the cycle.
            videoView.videoHandler?.postDelayed(this, delayMillis.toLong())
        }
    }
}
