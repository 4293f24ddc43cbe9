/*
 * A CountDownTimer that fires every 100 ms but advances the countdown only once per elapsed
 * second. It keeps the next threshold and the shown second in the AtomicReferences that
 * ActivityPlayerCountdown.startCountdown creates. When it finishes, it shows "GO", plays the
 * finish sound and notifies the listener.
 */
package velrato.android.ui.activity.presentation.widget.activity.player

import android.os.CountDownTimer
import android.text.format.DateUtils

import java.util.concurrent.atomic.AtomicReference

class ActivityPlayerCountdownStartCounterClosure1x1(private val remainingMillis: AtomicReference<Long?>, private val secondsRemaining: AtomicReference<Int?>, private val countdown: ActivityPlayerCountdown) : CountDownTimer(remainingMillis.get()!!, 100) {

    override fun onFinish() {
        countdown.run {
            startScaleDownAnimation("GO")
            audioPlayer.playFinishSound()
            listener?.onCountdownFinished()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // We listen on every 100ms tick, but we only want to handle one every second
        if (millisUntilFinished < remainingMillis.get()!! - DateUtils.SECOND_IN_MILLIS) {
            remainingMillis.set(remainingMillis.get()!! - DateUtils.SECOND_IN_MILLIS)
            secondsRemaining.set(secondsRemaining.get()!! - 1)

            countdown.run {
                listener?.onCountdownTick(startTime, secondsRemaining.get()!! - 1)
                startScaleDownAnimation("${secondsRemaining.get()}")
            }
        }
    }

}
