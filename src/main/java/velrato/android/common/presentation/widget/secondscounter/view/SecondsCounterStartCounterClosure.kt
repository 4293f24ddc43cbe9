/*
 * Drives a SecondsCounter from shared millisecond and second counts, showing one number per
 * elapsed second and hiding the holder at the end. The AtomicReferences are updated in place, so
 * whoever holds them can read how much time is left.
 */
package velrato.android.common.presentation.widget.secondscounter.view

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.atomic.AtomicReference

/**
 * Counts down from millisLeft milliseconds, ticking every 100 ms; both refs must be non-null before
 * construction.
 */
class SecondsCounterStartCounterClosure(val millisLeft: AtomicReference<Long?>, val secondsLeft: AtomicReference<Int?>, val counter: SecondsCounter) : CountDownTimer(millisLeft.get()!!, 100) {

    /**
     * Runs every 100 ms but changes state only once more than a full second has passed since
     * millisLeft. Example: millisLeft 5000 and secondsLeft 5; ticks from 4900 down to 4000 do
     * nothing, and the tick at 3900 sets 4000 and 4, then shows 4.
     */
    override fun onTick(millisUntilFinished: Long) {
        if (millisUntilFinished < millisLeft.get()!! - DateUtils.SECOND_IN_MILLIS) {
            millisLeft.set(millisLeft.get()!! - DateUtils.SECOND_IN_MILLIS)
            secondsLeft.set(secondsLeft.get()!! - 1)
            counter.showNumber(secondsLeft.get()!!)
        }
    }

    /**
     * Hides the holder by id and notifies the listener; this class does not call showNumber for
     * zero.
     */
    override fun onFinish() {
        counter.findViewById<ConstraintLayout>(R.id.counter_holder).visibility = View.INVISIBLE
        counter.listener?.onCountdownFinished()
    }
}
