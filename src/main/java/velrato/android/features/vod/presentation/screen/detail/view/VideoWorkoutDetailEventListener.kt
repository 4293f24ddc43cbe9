/*
 * Applies player and cast events to the video workout detail screen, with mode selecting the
 * reaction. Mode 0 switches to full screen: sensor orientation, immersive system bars, hidden
 * chrome and scroll content, and the video view stretched to its parent. While heart rate is
 * recorded, mode 0 also restyles the heart-rate box dark and pins it top-left. Mode 2 restores the
 * player layout in portrait, and modes 3 and 4 enter and leave cast playback. Modes 5 to 9 refresh
 * the pause overlay and loader, report progress or report the end of play. Mode 1 and the else
 * branch maintain savedRequestedOrientation and savedOrientation from playbackDuration.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventListener
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import com.google.android.gms.cast.framework.CastContext
import velrato.android.common.extensions.dpToPxRounded
import velrato.android.common.extensions.setGone
import velrato.android.features.heartrate.presentation.widget.heartratebox.HeartRateBoxView
import velrato.android.virtuagym.pro.lasalle45.R

class VideoWorkoutDetailEventListener(
    private val activity: VideoWorkoutDetailActivity,
    private val mode: Int,
) : EventListener {
    override fun processEvent(event: Event) {
        when (mode) {
            0 -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

                activity.findViewById<View>(R.id.rounded_corners_layout).setGone()

                when {
                    // On API 30 and later, the insets controller makes the bars reappear on swipe;
                    // older versions use the immersive and hide-navigation flags.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> activity.window.decorView.windowInsetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE
                    else -> activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }

                activity.hideActionButtons()
                activity.hideCoachBar()
                activity.findViewById<ImageView>(R.id.pro_label_top_right).setGone()
                activity.updatePauseOverlay()

                (activity.findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    marginEnd = 0
                    marginStart = 0
                    topMargin = 0
                }.also {
                    // Assigning layoutParams again makes the view request a new layout with the
                    // edited values.
                    activity.findViewById<BrightcoveExoPlayerVideoView>(R.id.brightcove_video_view).layoutParams = it
                }

                // The heart-rate box is changed only while recording: dark theme, white value
                // text, and wrap-content size pinned to the root's top-left corner.
                if (activity.isHeartRateRecording) {
                    activity.findViewById<HeartRateBoxView>(R.id.heart_rate_box).apply {
                        isDarkMode = true
                        updateBackgroundForTheme(true)
                        findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.heart_rate_text_value).setTextColor(ContextCompat.getColor(this.context, com.brightcove.player.R.color.white))
                    }
                    (activity.findViewById<HeartRateBoxView>(R.id.heart_rate_box).layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        topToTop = R.id.root
                        leftToLeft = R.id.root
                        // Both margins are 16 dp converted to pixels for this activity.
                        topMargin = 16.dpToPxRounded(activity)
                        leftMargin = 16.dpToPxRounded(activity)
                    }.also {
                        activity.findViewById<HeartRateBoxView>(R.id.heart_rate_box).layoutParams = it
                    }
                }

                activity.findViewById<androidx.core.widget.NestedScrollView>(velrato.android.virtuagym.pro.lasalle45.R.id.scroll_view).setGone()
            }
            1 -> {
                // Adds the time played since the else branch last stored playbackDuration in
                // savedOrientation. For example, 10 + (45 - 30) gives 25 when
                // savedRequestedOrientation is 10, savedOrientation is 30 and playbackDuration is
                // 45.
                activity.savedRequestedOrientation = (activity.savedRequestedOrientation + (activity.playbackDuration - activity.savedOrientation))
            }
            2 -> {
                activity.setupPlayerLayout()
                activity.isAutoFullScreenEnabled = false
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // The sensor listener is created only once and reused on later events.
                if (activity.orientationEventListener == null) {
                    activity.orientationEventListener = OrientationSensorListener(activity)
                }
                activity.presenter.onActivityUpdated()
            }
            3 -> {
                activity.isPauseOverlayDisabled = true
                activity.hideActionButtons()
                activity.hideCoachBar()
                activity.updatePauseOverlay()

                // Requires a current cast session with a remote media client; if either is null,
                // the !! throws. The listener then receives progress every 500 ms.
                val castSession = CastContext.getSharedInstance(activity).sessionManager.currentCastSession
                val remoteClient = castSession!!.remoteMediaClient
                remoteClient!!.addProgressListener(VideoWorkoutProgressListener(activity), 500)
            }
            4 -> {
                activity.isPauseOverlayDisabled = false
                activity.presenter.onActivityUpdated()
            }
            5 -> activity.presenter.apply {
                // In full screen the overlay is left as it is.
                if (!view.isFullScreen) {
                    view.updatePauseOverlay()
                }
            }
            6 -> activity.presenter.apply {
                view.updatePauseOverlay()
                view.showLoader()
                view.hideLoader()
            }
            7 -> activity.presenter.onVideoProgress(activity.playbackDuration)
            8 -> activity.presenter.apply {
                // onPlayFinished is skipped when playFinished is already set; mode 9 uses the same
                // guard.
                if (!playFinished) {
                    onPlayFinished()
                }
                // Only users who are not pro members have the activity marked done and a "video"
                // workout finish tracked; mode 9 does neither.
                if (!userDetails.isProMember()) {
                    markVideoActivityAsDone()
                    trackFinishWorkout("video")
                }
            }
            9 -> activity.presenter.apply {
                if (!playFinished) {
                    onPlayFinished()
                }
            }
            else -> activity.savedOrientation = activity.playbackDuration
        }
    }
}
