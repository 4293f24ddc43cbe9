/*
 * Rx step that ignores the incoming number and chains a further sync Single from the worker: user
 * sync for index 0, club sync for any other index.
 */
package velrato.android.common.domain.sync.worker

import rx.Single
import rx.functions.Func1

class WorkerSyncFunc(private val worker: IABPaymentSyncWorker, private val index: Int) : Func1<Number, Single<Number>> {

    override fun call(number: Number): Single<Number> {
        return when (index) {
            0 -> {
                worker.userSyncTask.runUserSync()
            }
            else -> {
                worker.clubSyncTask.sync()
            }
        }
    }
}
