/*
 * Declares what a video widget on an activity screen must do, so callers can drive it without
 * knowing the widget: playback, still images, overlays, loaders, countdowns, and error or access
 * messages. Local video and YouTube playback have separate methods, and a nested Listener passes
 * become-pro prompts back out.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import android.net.Uri
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter

interface IActivityVideoView {

    fun initYouTubePlayer(uri: Uri)
    fun pauseVideo()
    fun fadeOutStartPauseButton()
    fun showVideo()
    fun hideVideo()
    fun showNetworkError()
    fun fadeInStartPauseButton()
    fun showError()
    fun showLoader()
    fun startVideo()
    fun fadeOutOverlay()
    fun fadeOutStill()
    fun showOverlay()
    fun onVideoReady()
    fun onVideoEnded()
    fun showPlayButton()
    fun hidePlayButton()
    fun loadStill(stillId: String)
    fun openVideoUri(uri: Uri)
    fun shareVideo(trimmedCacheUri: Uri)
    fun showNoVideoMessage()
    fun restartVideo()
    fun hideStill()
    fun showStill()
    fun startCountdown(seconds: Int, listener: SecondsCounter.Listener)
    fun isPlaying(): Boolean
    fun getDuration(): Int
    /**
     * Both flags default to false, so a call with only the activity info neither resets the player
     * nor shows the controls.
     */
    fun setActivityInfo(activityInfo: ActivityInfo, shouldResetPlayer: Boolean = false, shouldShowControls: Boolean = false)
    fun clearVideo()
    fun hideLoader()
    fun hideLoading()
    fun showControls()
    fun showStartPauseButton()
    fun showNoAccess()
    fun setVideoPath(path: String)
    fun playYouTubeVideo(uri: Uri)
    fun pauseYouTubeVideo()
    fun resumeYouTubeVideo()
    fun replayYouTubeVideo()

    /**
     * Implemented by whoever must react when the video widget asks to show a become-pro message of
     * a given type.
     */
    interface Listener {
        fun onBecomeProMessage(messageType: BecomeProController.BecomeProMessageType)
    }
}
