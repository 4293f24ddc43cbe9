/*
 * Custom layout that shows an activity's demonstration media, either a file or stream in
 * hacked_video_view or a YouTube video in youtube_player_view, with a still image, loader,
 * overlay, start/pause button and countdown around it. The constructor inflates the layout, and
 * outside edit mode it injects dependencies and hands itself to the presenter as its view. The
 * presenter then drives playback by calling the IActivityVideoView methods here. setListener
 * subscribes presenter actions to the player, cardio and strength buses, and release stops the
 * countdown, pauses and clears those subscriptions, so the two mark out the view's active life.
 * YouTube player events flow back into the presenter, which stores the duration and decides when
 * to start, pause or loop.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import java.util.concurrent.atomic.AtomicReference
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounterStartCounterClosure
import android.content.Intent
import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.widget.activity.cardio.ActivityCardioDataBus
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataBus
import velrato.android.ui.activity.presentation.widget.dialog.ActivityUIDialogFactory
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoViewPresenter
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoViewPresenterAction
import velrato.android.virtuagym.pro.lasalle45.R

import app.video.ui.VideoInfoListener
import app.video.ui.VideoPreparedListener

import javax.inject.Inject

import kotlinx.android.synthetic.main.widget_activity_video_view.view.*

class ActivityVideoView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), IActivityVideoView {

    companion object {
        const val VERSION = 0
    }

    @Inject
    lateinit var presenter: ActivityVideoViewPresenter

    @Inject
    lateinit var dialogFactory: ActivityUIDialogFactory

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var becomeProController: BecomeProController

    @Inject
    lateinit var lifecycle: Lifecycle

    @Inject
    lateinit var activity: AppCompatActivity

    // Returned by isPlaying; this class only reads it.
    var videoReady = false

    private var listener: IActivityVideoView.Listener? = null

    // When false, showStartPauseButton and fadeInStartPauseButton return without touching the
    // button, while fading out and hiding still work.
    var startPauseEnabled = true

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null root and then added, so the synthetic view properties used below
        // resolve only after this line.
        addView(inflater.inflate(R.layout.widget_activity_video_view, null, false))

        // Taps on the overlay go to a MultiViewClickListener built with this view; setClickable
        // keeps the overlay's clickability in step with the parent.
        video_click_overlay.setOnClickListener(MultiViewClickListener(this))
        hacked_video_view.setOnPreparedListener(VideoPreparedListener(this))
        hacked_video_view.setOnInfoListener(VideoInfoListener(this))

        // Layout previews run with isInEditMode true and skip injection, so the lateinit fields
        // stay unset there and any method that reads them would throw.
        if (!isInEditMode) {
            val component = InjectorActivityUI.viewComponent(this)
            component.injectActivityVideoView(this)
            // Set only after injection, because presenter is an unset lateinit until then.
            presenter.view = this
        }
    }

    // Stops the countdown, pauses through the presenter with the flag false, and clears every
    // subscription that setListener added, so bus events stop reaching the presenter.
    fun release() {
        countdown.stopCounter()
        presenter.pauseVideo(false)
        presenter.subscriptions.clear()
    }

    // The listener is kept even when the presenter is disabled, and only the bus subscriptions
    // depend on presenter.enabled. Each call adds four more subscriptions, and only release clears
    // them.
    fun setListener(listener: IActivityVideoView.Listener) {
        this.listener = listener

        if (!presenter.enabled) {
            return
        }

        // Each bus event is handed to an ActivityVideoViewPresenterAction built with the presenter
        // and its own integer code.
        presenter.subscriptions.add(
                presenter.playerBus.subscribeEndOfPlaylist { ActivityVideoViewPresenterAction(presenter, 9).call(it) })
        presenter.subscriptions.add(
                presenter.playerBus.subscribe(
                        ActivityPlayerBus.sEndOfPlaylistItemObservable,
                        ActivityVideoViewPresenterAction(
                                presenter, 7)))
        presenter.subscriptions.add(
                presenter.cardioDataBus.subscribe(
                        ActivityCardioDataBus.dialogShownSubject,
                        ActivityVideoViewPresenterAction(
                                presenter, 8)))
        presenter.subscriptions.add(
                presenter.strengthDataBus.subscribe(
                        ActivityStrengthDataBus.activityInfoUpdateSubject,
                        ActivityVideoViewPresenterAction(
                                presenter, 0)))
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    override fun pauseVideo() {
        hacked_video_view.pause()
    }

    override fun isPlaying(): Boolean {
        return videoReady
    }

    override fun initYouTubePlayer(uri: Uri) {

        // Observes the injected activity's lifecycle, not the injected lifecycle field, so the
        // player follows that activity.
        activity.lifecycle.addObserver(youtube_player_view)

        // The library's built-in UI is hidden, so the controls in this layout are the only ones
        // shown.
        youtube_player_view.getPlayerUiController().showUi(false)

        val options = IFramePlayerOptions.Builder()
            .controls(0) // hide the default player controls.
            .rel(0)
            .ivLoadPolicy(0)
            .ccLoadPolicy(0)
            .build()

        youtube_player_view.initialize(object :
            AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                presenter.onYouTubePrepared()
            }

            override fun onVideoDuration(
                youTubePlayer: YouTubePlayer,
                duration: Float
            ) {
                // Duration arrives in seconds as a Float and is stored in milliseconds, truncated:
                // 12.5 s becomes 12500 and 12.3456 s becomes 12345. Setting readyForPlay here is
                // what lets onCurrentSecond start looping.
                presenter.activityInfo.defaultDuration = (duration * 1000).toInt()
                presenter.readyForPlay = true
                presenter.startPlayback()
            }

            override fun onCurrentSecond(
                youTubePlayer: YouTubePlayer,
                elapsedSeconds: Float
            ) {
                // The 250 ms margin makes the replay fire slightly before the reported end: with
                // defaultDuration 10000, 9.7 s gives 9950 and playback continues, while 9.8 s
                // gives 10050 and seeks back to 0.
                if (presenter.readyForPlay ) {
                    val elapsedMillis = (elapsedSeconds * 1000) + 250
                    if (elapsedMillis > presenter.activityInfo.defaultDuration) {
                        presenter.view.replayYouTubeVideo()
                    }
                }
            }

            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerConstants.PlayerState
            ) {
                // Passes the player's paused and playing states on to the presenter and ignores
                // every other state.
                when (state) {
                    PlayerConstants.PlayerState.PAUSED -> presenter.pauseVideo(true)
                    PlayerConstants.PlayerState.PLAYING -> presenter.startPlayback()
                    else -> {}
                }
            }
        }, true, options)
    }

    override fun showStartPauseButton() {
        if (!startPauseEnabled) return

        // Sets alpha as well as visibility, so the button ends fully opaque whatever alpha it was
        // left with.
        button_start_pause.alpha = 1f
        button_start_pause.visibility = View.VISIBLE
    }

    override fun showControls() {
        // When the become-pro controller reports that pro is required, the message type goes to
        // the listener, which is null if setListener was never called.
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.ACTIVITY_ANIMATION, object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                listener?.onBecomeProMessage(messageType)
            }
        })
    }

    override fun fadeOutStartPauseButton() {
        // Only a visible button is faded, over 200 ms.
        if (button_start_pause.visibility == View.VISIBLE) {
            button_start_pause.fadeOut(200L)
        }
    }

    override fun showNetworkError() {
        Toast.makeText(context, R.string.signuplogin_error_network_message, Toast.LENGTH_LONG).show()
    }

    override fun fadeInStartPauseButton() {
        if (!startPauseEnabled) return

        // Fades in over 200 ms only when the button is not already visible, and any exception
        // thrown by the fade is swallowed.
        try {
            if (button_start_pause.visibility != View.VISIBLE) {
                button_start_pause.fadeIn(200L)
            }
        } catch (e: Exception) {
            // ignored
        }

    }

    override fun resumeYouTubeVideo() {
        // The callback runs once the player is ready, so a call made before initialization
        // finishes still unmutes and plays later.
        youtube_player_view.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                youTubePlayer.unMute()
                youTubePlayer.play()
            }
        })
    }

    override fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    override fun startVideo() {
        hacked_video_view.start()
    }

    override fun fadeOutOverlay() {
        val fadeAnimation = AlphaAnimation(1f, 0f)
        // fillAfter keeps the overlay drawn at alpha 0 after the 200 ms animation, while its
        // visibility stays VISIBLE.
        fadeAnimation.fillAfter = true
        fadeAnimation.duration = 200L
        video_overlay.startAnimation(fadeAnimation)
    }

    override fun fadeOutStill() {
        val still = findViewById<ImageView>(R.id.still)
        // Faded only while the still is actually showing, so repeated calls on a hidden still
        // start no new animation.
        if (still != null && still.alpha > 0f && still.visibility != View.GONE) {
            val fadeAnimation = AlphaAnimation(1f, 0f)
            fadeAnimation.fillAfter = true
            fadeAnimation.duration = 200L
            still.startAnimation(fadeAnimation)
        }
    }

    override fun showOverlay() {
        video_overlay.alpha = 1f
        video_overlay.visibility = View.VISIBLE
    }

    override fun pauseYouTubeVideo() {
        youtube_player_view.getYouTubePlayerWhenReady(ActivityVideoViewPauseYouTubeVideoClosure())
    }

    override fun onVideoEnded() {
        hacked_video_view.visibility = View.VISIBLE
    }

    override fun showPlayButton() {
        button_start_pause.visibility = View.GONE
    }

    override fun loadStill(stillId: String) {
        // Loads the thumbnail for stillId at the 600x600 still quality into the still view and
        // shows the default still drawable if loading fails.
        imageLoader
                .loadThumbnail(stillId, ImageQualityPath.ACTIVITY_STILL_600_600)
                .error(R.drawable.ic_activity_still_default)
                .intoView(still)
    }

    override fun openVideoUri(videoUri: Uri) {
        // The YouTube view is made invisible, so it keeps its layout space, before the URI is set
        // on the native view.
        youtube_player_view.setInvisible()
        hacked_video_view.setVisible()

        hacked_video_view.setVideoURI(videoUri)
    }

    override fun playYouTubeVideo(uri: Uri) {

        // The opposite switch: the native view leaves the layout with GONE, and the closure
        // holding the uri runs once the YouTube player is ready.
        hacked_video_view.setGone()
        youtube_player_view.setVisible()

        youtube_player_view.getYouTubePlayerWhenReady(ActivityVideoViewPlayYouTubeVideoClosure(uri))
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        // Clicks are handled by the overlay's own listener, so its clickability must follow the
        // parent's or taps would still reach it.
        video_click_overlay.isClickable = clickable
    }

    override fun showNoVideoMessage() {
        Toast.makeText(context, R.string.novideo, Toast.LENGTH_SHORT).show()
    }

    override fun restartVideo() {
        // Seeks to 0 before start, so playback begins from the first frame.
        hacked_video_view.seekTo(0)
        hacked_video_view.start()
    }

    override fun replayYouTubeVideo() {
        // Used by onCurrentSecond to loop: seek to 0 s, then play.
        youtube_player_view.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                youTubePlayer.seekTo(0f)
                youTubePlayer.play()
            }
        })
    }

    override fun showStill() {
        still.visibility = View.VISIBLE
    }

    override fun startCountdown(seconds: Int, counterListener: SecondsCounter.Listener) {
        // The counter gets its listener and remaining seconds and shows the first number before
        // the timer closure starts. For 5 seconds the closure starts from 5000 ms and 5.
        countdown.listener = counterListener
        countdown.secondsRemaining = seconds
        countdown.showNumber(seconds)
        countdown.timer = SecondsCounterStartCounterClosure(AtomicReference(seconds * DateUtils.SECOND_IN_MILLIS), AtomicReference(seconds), countdown).start()
    }

    override fun setActivityInfo(activityInfo: ActivityInfo, startPlaybackAfterLoading: Boolean, startedFromScreenAnimationBeforeWorkout: Boolean) {
        presenter.log("onPlayActivityInfo")
        // Logs, then forwards to the presenter, always passing true as the second argument.
        presenter.prepareActivityInfoForPlay(activityInfo, true, startPlaybackAfterLoading, startedFromScreenAnimationBeforeWorkout)
    }

    override fun clearVideo() {
        still.visibility = View.GONE
    }

    override fun hideLoading() {
        loader.visibility = View.GONE
    }

    override fun showNoAccess() = showControls()

    // Parses path into a Uri and opens it through openVideoUri, which hides the YouTube view.
    override fun setVideoPath(path: String) = openVideoUri(Uri.parse(path))

    override fun showVideo() {
        hacked_video_view.setVisible()
    }

    override fun hideVideo() {
        hacked_video_view.setGone()
    }

    override fun showError() {
        still.setImageResource(R.drawable.ic_activity_still_default)
        still.visibility = View.VISIBLE
    }

    override fun onVideoReady() {
        loader.visibility = View.GONE
    }

    override fun hidePlayButton() {
        button_start_pause.visibility = View.GONE
    }

    override fun shareVideo(trimmedCacheUri: Uri) {
        // Shares through a chooser with no title; FLAG_GRANT_READ_URI_PERMISSION lets the chosen
        // app read the content URI passed in EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, trimmedCacheUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    override fun hideStill() {
        still.visibility = View.GONE
    }

    // The native player's duration in milliseconds, or 0 when it has no MediaPlayer.
    override fun getDuration(): Int = hacked_video_view.mediaPlayer?.duration ?: 0
}
