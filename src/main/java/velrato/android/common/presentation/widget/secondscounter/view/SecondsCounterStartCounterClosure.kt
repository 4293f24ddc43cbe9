package velrato.android.common.presentation.widget.secondscounter.view

import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.atomic.AtomicReference

/**
 * Counts down from longRef milliseconds, ticking every 100 ms; both refs must be non-null before
 * construction.
 */
class SecondsCounterStartCounterClosure(val longRef: AtomicReference<Long?>, val intRef: AtomicReference<Int?>, val counter: SecondsCounter) : CountDownTimer(longRef.get()!!, 100) {

    override fun onTick(millisUntilFinished: Long) {
        // Fires once per elapsed whole second, e.g. 5000 start: at 3999 ms left the ref drops to
        // 4000 and the number drops by one.
        if (millisUntilFinished < longRef.get()!! - DateUtils.SECOND_IN_MILLIS) {
            longRef.set(longRef.get()!! - DateUtils.SECOND_IN_MILLIS)
            intRef.set(intRef.get()!! - 1)
            counter.showNumber(intRef.get()!!)
        }
    }

    /**
     * Hides the counter like stopCounter but reports a finish rather than a stop.
     */
    override fun onFinish() {
        counter.findViewById<ConstraintLayout>(R.id.counter_holder).visibility = View.INVISIBLE
        counter.listener?.onCountdownFinished()
    }
}
