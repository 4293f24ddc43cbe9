package velrato.android.virtuagym.domain.sync.worker

import rx.Single
import rx.functions.Func1

/** Runs the sync step of [target] that is selected by [caseId]. */
class ClubSyncStepFunc(
    val target: ClubSyncWorker,
    val caseId: Int,
) : Func1<Any?, Single<*>> {
    /**
     * caseId 0 runs the user sync; any other value runs the club sync.
     */
    override fun call(ignored: Any?): Single<*> = when (caseId) {
        0 -> target.userSyncTask.runUserSync()
        else -> target.clubSyncTask.sync()
    }
}
