/*
 * Runs a pause countdown screen: a timer counts down from the duration argument in milliseconds
 * while a hand view turns one full circle, with audio cues for the last seconds and a fade-out at
 * the end. Each tick writes the remaining time back into the arguments, so the next onStart
 * continues from what was left. The flags hasStarted, isCountingDown and canResume decide whether
 * onStart starts, resumes or waits, and the click listener reads them to pick start, stop or
 * resume.
 */
package velrato.android.ui.activity.presentation.widget.dialog.activity

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import velrato.android.common.data.timer.Countdown
import velrato.android.common.data.timer.Interval
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.logging.Logger
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutPause : Fragment() {

    lateinit var handView: View
    lateinit var countdownView: TextView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var thumbnailView: ImageView
    lateinit var pauseButton: Button
    var dialogLayout: RelativeLayout? = null

    var handAnimation: PausableRotateAnimation? = null

    var isCountingDown: Boolean = false
    /**
     * Every stopCountdown call sets this to false and no line here sets it back to true, so after
     * any stop onStart only shows the resume label.
     */
    var canResume: Boolean = true
    var hasStarted: Boolean = false

    val countdown = Countdown(Interval.TENTH_OF_A_SECOND, CountdownListener())

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer
    @Inject
    lateinit var imageLoader: ImageLoader

    inner class CountdownListener : Countdown.Listener {
        override fun onTick(time: Int) {
            // Saving the remaining time lets onStart set the countdown to it after the fragment
            // stops and starts again.
            arguments!!.putInt(ARG_DURATION, time)

            // Acts only on whole seconds. For example, 3000 plays the cue for 3 and shows 00:03,
            // while 7000 only updates the text.
            if (time % 1000 == 0) {
                if (time <= 5000) {
                    audioPlayer.playCountdownSecond(time / 1000)
                }
                updateCountdownText(time / 1000)
            }
        }

        override fun onComplete() {
            audioPlayer.playCountdownFinished()
            // fadeOut dereferences view with !!, so it is called only while the fragment is added.
            if (isAdded) {
                fadeOut()
            }
        }
    }

    interface PauseFinishedListener {
    }

    fun fadeOut() {
        // Fades the whole view to transparent over 500 ms, then marks it invisible if the view
        // still exists when the animation ends.
        view!!.animate().alpha(0f).setDuration(500).setListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (view != null) {
                    view!!.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    fun resumeCountdown() {
        Logger.debug("resumeCountdown", null)
        isCountingDown = true
        pauseButton.setText(R.string.btn_workout_pause_pause)
        countdown.start()
        // Unpausing keeps the start time that was shifted during the pause, so the hand continues
        // from the angle where it stopped.
        handAnimation!!.paused = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("onCreate: ", null)
        super.onCreate(savedInstanceState)
        InjectorActivityUI.fragmentComponent(this).injectWorkoutPause(this)

        // The hand makes one full turn about the view's centre, and its duration equals the
        // countdown duration, so a turn spans the whole countdown.
        handAnimation = PausableRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        handAnimation!!.setInterpolator(LinearInterpolator())
        handAnimation!!.setDuration(arguments!!.getInt(ARG_DURATION).toLong())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = activity!!
        // Uses the activity's inflater, which shadows the inflater parameter, and inflates the
        // layout without a parent.
        val inflater = activity.layoutInflater
        val dialogContentView = inflater.inflate(R.layout.dialog_workout_pause, null)

        dialogContentView.fitsSystemWindows = true

        handView = dialogContentView.findViewById(R.id.hand)
        countdownView = dialogContentView.findViewById(R.id.countdown)
        titleView = dialogContentView.findViewById(androidx.media.R.id.title)
        subtitleView = dialogContentView.findViewById(R.id.subtitle)
        thumbnailView = dialogContentView.findViewById(R.id.thumb)
        pauseButton = dialogContentView.findViewById(R.id.button_pause)
        dialogLayout = dialogContentView.findViewById(R.id.dialogLayout)

        val pauseListener = WorkoutPauseClickListener(this, ACTION_PAUSE)
        dialogContentView.findViewById<View>(R.id.stopwatch).setOnClickListener(pauseListener)
        pauseButton.setOnClickListener(pauseListener)

        val skipView = dialogContentView.findViewById<View>(R.id.button_skip)
        skipView.setOnClickListener(WorkoutPauseClickListener(this, ACTION_SKIP))
        // A tap on the outer layout uses action 2, which the listener handles by fading out.
        dialogLayout!!.setOnClickListener(WorkoutPauseClickListener(this, ACTION_TOUCH_OUTSIDE))

        return dialogContentView
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        Logger.debug("onPause", null)
        super.onPause()

        // Stopping here also clears canResume, so coming back to the screen does not restart the
        // timer on its own.
        stopCountdown()
    }

    override fun onStart() {
        super.onStart()

        val duration = arguments!!.getInt(ARG_DURATION)
        countdown.remaining = duration
        // Rounds up to whole seconds, so 4500 ms shows 00:05; after that, onTick updates the text
        // only on exact seconds.
        updateCountdownText(Math.ceil((duration / 1000f).toDouble()).toInt())

        val title = arguments!!.getString(ARG_TITLE)
        titleView.text = title

        val subtitle = arguments!!.getString(ARG_SUBTITLE)
        subtitleView.text = subtitle

        val thumbUrl = arguments!!.getString(ARG_THUMBNAIL)
        if (!TextUtils.isEmpty(thumbUrl)) {
            ActivityImageLoaders.createThumbnailLoader(imageLoader, thumbUrl, ImageQualityPath.ACTIVITY_THUMB_180_180, R.drawable.ic_activity_default).intoView(thumbnailView)
        }

        if (canResume) {
            if (hasStarted) {
                resumeCountdown()
            } else {
                startCountdown()
            }
        } else {
            pauseButton.setText(R.string.btn_workout_pause_resume)
        }
    }

    fun startCountdown() {
        Logger.debug("startCountdown", null)
        hasStarted = true
        isCountingDown = true
        pauseButton.setText(R.string.btn_workout_pause_pause)
        countdown.start()
        // Only the first start attaches the animation to the hand; later resumes just unpause it.
        handView.startAnimation(handAnimation)
    }

    fun stopCountdown() {
        Logger.debug("stopCountdown", null)
        isCountingDown = false
        pauseButton.setText(R.string.btn_workout_pause_resume)
        countdown.cancel()

        val animation = handAnimation!!
        // Resetting elapsedTime to 0 makes getTransformation capture the current progress on the
        // next frame after the pause.
        if (!animation.paused) {
            animation.elapsedTime = 0L
            animation.paused = true
        }

        canResume = false
    }

    fun updateCountdownText(seconds: Int) {
        countdownView.text = DateUtils.formatElapsedTime(seconds.toLong())
    }

    /**
     * A rotate animation which can be paused and resumed.
     */
    inner class PausableRotateAnimation
    /**
     * Constructor for `PausableRotateAnimation`.
     * For a description of the rotation modes see the docs for `RotateAnimation`.
     *
     * @param fromDegrees starting point of the animation, in degrees
     * @param toDegrees ending point of the animation, in degrees
     * @param pivotXType rotation mode along the x-axis
     * @param pivotYType rotation mode along the y-axis
     */
    (
        fromDegrees: Float,
        toDegrees: Float,
        pivotXType: Int,
        pivotXValue: Float,
        pivotYType: Int,
        pivotYValue: Float
    ) : RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue) {

        var paused = false
        var elapsedTime: Long = 0

        override fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean {
            // While paused, the first frame records how far the animation has run, and each later
            // frame moves startTime forward to keep that gap, freezing progress. For example, if
            // it started at 1000 and paused at 4000, elapsed is 3000; at 6000 startTime becomes
            // 3000, so the angle matches the one at 4000.
            if (paused && elapsedTime == 0L) {
                elapsedTime = currentTime - startTime
            }
            if (paused) {
                startTime = currentTime - elapsedTime
            }
            return super.getTransformation(currentTime, outTransformation)
        }
    }

    companion object {

        val DEFAULT_ARG = 0
        /**
         * These are argument keys and click actions. The ACTION values must match the copies kept
         * in WorkoutPauseClickListener.
         */
        private val ARG_DURATION = "duration"
        private val ARG_TITLE = "title"
        private val ARG_SUBTITLE = "subtitle"
        private val ARG_THUMBNAIL = "thumbnail"
        private val ACTION_PAUSE = 0
        private val ACTION_SKIP = 1
        private val ACTION_TOUCH_OUTSIDE = 2
    }
}
