package velrato.android.common.data.timer

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class Countdown(val interval: Interval, val listener: Listener?) {
    var subscription: Subscription? = null
    var remaining = 0

    fun start() {
        cancel()
        // The tick count is remaining divided by interval, rounded up, so a partial last
        // interval counts as a tick; for example 2500 ms at 1000 ms gives 3 ticks.
        subscription = Observable.interval(interval.value.toLong(), interval.value.toLong(), TimeUnit.MILLISECONDS, Schedulers.io())
                .take(Math.ceil(remaining.toDouble() / interval.value.toDouble()).toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Long> { _ ->
                    remaining -= interval.value
                    // Runs on the main thread; remaining can go negative only if it was not a
                    // multiple of the interval.
                    listener?.onTick(remaining)
                }, Action1<Throwable> { _ -> }, CompletionAction(this))
    }

    /**
     * Cancelling does not call onComplete, because completion never arrives after unsubscribing.
     */
    fun reset() {
        remaining = 0
        cancel()
    }

    fun cancel() {
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }

    interface Listener {
        fun onTick(millisUntilFinished: Int)
        fun onComplete()
    }
}
