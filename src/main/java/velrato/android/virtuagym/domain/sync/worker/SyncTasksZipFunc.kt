/*
 * A Func1 that ignores its input and returns a single built by ZipSinglesAction over the list it
 * was constructed with.
 */
package velrato.android.virtuagym.domain.sync.worker

import velrato.android.common.data.ZipSinglesAction
import rx.Single
import rx.functions.Func1

/** Zips all [syncTasks] into one single; every [caseId] does the same. */
class SyncTasksZipFunc(
    val syncTasks: List<Single<*>>,
    val caseId: Int,
) : Func1<Any?, Single<*>> {
    /**
     * Each call wraps the same syncTasks list in a new ZipSinglesAction.
     */
    override fun call(ignored: Any?): Single<*> = when (caseId) {
        0 -> Single.create(ZipSinglesAction(syncTasks))
        1 -> Single.create(ZipSinglesAction(syncTasks))
        2 -> Single.create(ZipSinglesAction(syncTasks))
        else -> Single.create(ZipSinglesAction(syncTasks))
    }
}
