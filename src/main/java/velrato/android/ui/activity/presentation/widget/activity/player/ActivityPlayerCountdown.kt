/*
 * Shows a countdown from startTime to "GO", animating each number and playing audio cues.
 * startCountdown cancels any running timer, makes the view visible and tells the listener. It then
 * shows the first number and starts an ActivityPlayerCountdownStartCounterClosure1x1 timer, which
 * calls back into startScaleDownAnimation once per elapsed second and again at the end. Each
 * scale-down animation gets an ActivityPlayerCountdownStartScaleDownAnimationClosure built from
 * the same text and this view. startScaleUpAnimation plays the spoken number and grows the label
 * back in.
 */
package velrato.android.ui.activity.presentation.widget.activity.player

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout

import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.widget_activity_player_countdown.view.*

import javax.inject.Inject
import java.util.concurrent.atomic.AtomicReference

class ActivityPlayerCountdown(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer
    /**
     * Seconds to count down from. Set it before startCountdown, because the timer length and the
     * first label are read from it there. With the default of 0, the first label is "0" and the
     * timer is built for zero milliseconds.
     */
    var startTime: Int = DEFAULT_START_TIME
    var listener: Listener? = null
    private var countDownTimer: CountDownTimer? = null
    private var pendingAction: Runnable? = null

    init {
        View.inflate(context, R.layout.widget_activity_player_countdown, this)
        // This must run before audioPlayer.start() below, since audioPlayer is lateinit and
        // reading it before injection throws.
        InjectorActivityUI.viewComponent(this).injectActivityPlayerCountdown(this)

        audioPlayer.start()
    }

    fun startCountdown() {
        // Cancelling first keeps a restart from leaving two timers that both drive the same label.
        countDownTimer?.cancel()
        visibility = View.VISIBLE
        listener?.onCountdownStarted()
        startScaleDownAnimation("$startTime")
        // Both counters sit in AtomicReferences so the timer can keep changing them from tick to
        // tick. For example, a startTime of 3 gives 3000 ms and 3 seconds.
        countDownTimer = ActivityPlayerCountdownStartCounterClosure1x1(AtomicReference(startTime * DateUtils.SECOND_IN_MILLIS), AtomicReference(startTime), this).start()
    }

    fun hide() {
        countDownTimer?.cancel()
        visibility = View.GONE
    }

    /**
     * Sets the label at full opacity, then shrinks it to a quarter of its size about its centre
     * while fading it out over 400 ms. AnimationSet(true) makes both parts share the
     * AccelerateInterpolator.
     */
    fun startScaleDownAnimation(text: String) {
        countdown_text.text = text
        countdown_text.alpha = 1f
        // Create animations
        val scaleDownAnimation = ScaleAnimation(1f, 0.25f, 1f, 0.25f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
        val fadeToNullAnimation = AlphaAnimation(1f, 0f)

        val scaleDownAndFadeOutAnimationSet = AnimationSet(true).apply {
            interpolator = AccelerateInterpolator()
            addAnimation(scaleDownAnimation)
            addAnimation(fadeToNullAnimation)
            duration = 400
            // The listener is given the text and this view, so it can act on this countdown once
            // the shrink ends.
            setAnimationListener(ActivityPlayerCountdownStartScaleDownAnimationClosure(text, this@ActivityPlayerCountdown))
        }

        countdown_text.startAnimation(scaleDownAndFadeOutAnimationSet)
        // startAnimation has just attached the set, so animation is non-null here. fillAfter keeps
        // the shrunken, faded end state instead of snapping back.
        countdown_text.animation.fillAfter = true
    }

    /**
     * Plays the countdown sound for text, then grows the label from a quarter size to full with an
     * overshoot while fading it in over 200 ms. AnimationSet(false) lets each part keep its own
     * interpolator.
     */
    fun startScaleUpAnimation(text: String) {
        audioPlayer.playCountdown(text)
        countdown_text.text = text

        // Create animations
        val scaleUpAnimation = ScaleAnimation(0.25f, 1f, 0.25f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = OvershootInterpolator()
        }

        val fadeInAnimation = AlphaAnimation(0f, 1f).apply {
            interpolator = AccelerateInterpolator()
        }

        val scaleUpAndFadeInAnimationSet = AnimationSet(false).apply {
            addAnimation(scaleUpAnimation)
            addAnimation(fadeInAnimation)
            duration = 200
        }

        // Animate the corresponding number
        countdown_text.startAnimation(scaleUpAndFadeInAnimationSet)
        countdown_text.animation.fillAfter = true
    }

    interface Listener {
        /**
         * countdownStartTime is startTime; the timer passes one less than the number it shows as
         * secondsRemaining.
         */
        fun onCountdownTick(countdownStartTime: Int, secondsRemaining: Int)
        fun onCountdownStarted()
        fun onCountdownFinished()
    }

    companion object {
        const val DEFAULT_START_TIME = 0
    }
}
