/*
 * Shows a countdown number that shrinks and fades over each second and reports to a listener when
 * the countdown is stopped or finishes. The constructor inflates the layout, runs view injection
 * and makes a tap on counter_holder stop the counter. A CountDownTimer kept in `timer` is
 * cancelled by stopCounter, and each call to showNumber replaces the previous number and its
 * animation.
 */
package velrato.android.common.presentation.widget.secondscounter.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_counter.view.*

class SecondsCounter(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    companion object {
        const val ZERO_VALUE = 0
    }

    // Gets onCountdownStopped from stopCounter and onCountdownFinished from
    // SecondsCounterStartCounterClosure.onFinish.
    var listener: Listener? = null

    init {
        inflate(context, R.layout.widget_counter, this)

        CommonInjector.getViewComponent(this).injectSecondsCounter(this)

        // A tap anywhere on the holder ends the countdown early, with the same path as a manual
        // stopCounter call.
        counter_holder.setOnClickListener { stopCounter() }
    }

    var secondsRemaining = 0

    var timer: CountDownTimer? = null

    // Cancels the timer first so no later tick can show a number on the hidden holder; the
    // listener is notified even when `timer` is null.
    fun stopCounter(){
        timer?.cancel()
        // Drops the fillAfter state, so the last number does not stay shrunk and faded when the
        // holder is shown again.
        number_text_view.clearAnimation()
        counter_holder.visibility = View.INVISIBLE
        listener?.onCountdownStopped()
    }

    fun showNumber(number: Int) {
        number_text_view.text = Integer.toString(number)
        number_text_view.alpha =1.0f

        // The number shrinks towards its centre and fades out during the last part of the second.
        val scaleAnimation = ScaleAnimation(
                1.0f, 0.25f,
                1.0f, 0.25f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Both animations end at 1000 ms: the fade waits 400 ms and then runs 600 ms, so each
        // number lasts one countdown second.
        scaleAnimation.duration = 1000
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.startOffset = 400
        alphaAnimation.duration = 600
        // false lets each child keep its own interpolator instead of sharing the set's.
        val animationSet = AnimationSet(false)

        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)

        number_text_view.startAnimation(animationSet)
        // fillAfter keeps the number at its final 25% scale and zero alpha until the next
        // showNumber or stopCounter.
        number_text_view.animation.fillAfter = true
    }

    interface Listener {
        fun onCountdownFinished()
        fun onCountdownStopped()
    }
}
