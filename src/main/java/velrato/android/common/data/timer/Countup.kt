package velrato.android.common.data.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Countup(val interval: Interval, val listener: Listener?) {
    var job: Job = Job()
    var elapsed = 0

    fun play(coroutineScope: CoroutineScope) {
        // Cancels any running job so two loops never add to elapsed at once; elapsed itself is
        // kept, so play resumes.
        job.cancel()
        job = coroutineScope.launch {
            delay(interval.value.toLong())
            runAction()
        }
    }

    // Adds one interval to the elapsed time and notifies the listener, until the job is cancelled.
    suspend fun runAction() {
        // Ends only when the job is cancelled, since delay is the cancellation point.
        while (true) {
            elapsed += interval.value
            listener?.onTick(elapsed)
            delay(interval.value.toLong())
        }
    }

    interface Listener {
        fun onTick(millisElapsed: Int)
    }
}
