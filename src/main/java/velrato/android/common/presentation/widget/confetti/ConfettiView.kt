package velrato.android.common.presentation.widget.confetti

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.TimeUnit

/**
 * Lets confetti pieces fall from the top edge to the bottom edge of this view, one piece every
 * SPAWN_INTERVAL_MILLIS, PARTICLE_COUNT pieces in all.
 */
class ConfettiView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val drawables: List<Int> = listOf(R.drawable.confetti_piece)

    val confettiManager = ConfettiManager()

    /**
     * @param particleCount how many pieces fall; null for PARTICLE_COUNT.
     */
    fun start(particleCount: Int?) {
        confettiManager.stop()
        confettiManager.subscription = Observable.interval(SPAWN_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
            .take(particleCount ?: PARTICLE_COUNT)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultDispatcher(this))
    }

    class ConfettiManager {
        var subscription: Subscription? = null

        fun stop() {
            subscription?.unsubscribe()
            subscription = null
        }
    }

    companion object {
        const val PARTICLE_COUNT = 100
        private const val SPAWN_INTERVAL_MILLIS = 30L
    }
}
