/*
 * Turns training-session sync into RxJava Single results: sync and sendUpdated each wrap a suspend
 * call on the injected TrainingSessionsSync through executeAsSingle.
 */
package velrato.android.activity_core.trainingsessions.sync

import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single

class TrainingSessionSyncTask @Inject constructor() : SyncTask() {
    /**
     * Field-injected, so it must be set before sync or sendUpdated runs.
     */
    @Inject lateinit var trainingSessionsSync: TrainingSessionsSync

    fun sendUpdated(): Single<Number> {
        return executeAsSingle {
            Logger.debug("Run TrainingSession sync, sending Updated")
            trainingSessionsSync.sendUpdated()
        }
    }

    override fun sync(): Single<Number> {
        return executeAsSingle {
            Logger.debug("Run TrainingSession sync task")
            trainingSessionsSync.sync()
        }
    }

    /**
     * runBlocking holds the subscribing thread until the block's coroutine work completes; only then
     * is 0L emitted.
     */
    private fun executeAsSingle(function: suspend () -> Unit): Single<Number> = Single.create { subscriber ->
        runBlocking(block = TrainingSessionSyncTaskExecuteAsSingleClosure1x1(function))
        Logger.debug("Run TrainingSession task finished")
        // The emitted value is always 0L, not a count of synced items.
        subscriber.onSuccess(0L)
    }
}
