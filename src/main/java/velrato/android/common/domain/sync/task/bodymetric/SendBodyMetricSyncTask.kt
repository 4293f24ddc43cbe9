/*
 * Pushes local body metric changes upstream inside a Single, sending deletions first and then
 * unsynced records, one after the other. Success is reported to the subscriber through
 * OnSuccessLogTime.
 */
package velrato.android.common.domain.sync.task.bodymetric

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single

class SendBodyMetricSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var sendDeletedBodyMetrics: SendDeletedBodyMetrics
    @Inject
    lateinit var sendUnSyncedBodyMetrics: SendUnSyncedBodyMetrics

    override fun sync(): Single<Number> = Single.create { subscriber ->
        runBlocking<Unit> {
            try {
                Logger.debug("Run send bodymetrics sync task")
                sendDeletedBodyMetrics.send()
                // Runs only if sending deletions completed without throwing.
                sendUnSyncedBodyMetrics.send()
                OnSuccessLogTime<Any>(subscriber, "send bodymetrics sync task finished").call()
            } catch (t: Throwable) {
                // Any throwable from either send goes to the subscriber as a sync error, so the
                // success callback is skipped.
                OnSyncError(subscriber).call(t)
            }
        }
    }
}
