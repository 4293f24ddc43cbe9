package velrato.android.virtuagym.domain.sync.worker

import rx.Single
import rx.functions.Func1

/** Runs the sync step of [target] that is selected by [caseId]. */
class CoachSelectedClientStepFunc(
    val target: CoachSelectedClientSyncWorker,
    val caseId: Int,
) : Func1<Any?, Single<*>> {
    /**
     * caseId 0 syncs coach clients; any other value sends plans and activities.
     */
    override fun call(ignored: Any?): Single<*> = when (caseId) {
        0 -> target.coachClientSyncTask.createSyncSingle()
        else -> target.sendPlanAndActivitiesSyncTask.sendPlanAndActivities()
    }
}
