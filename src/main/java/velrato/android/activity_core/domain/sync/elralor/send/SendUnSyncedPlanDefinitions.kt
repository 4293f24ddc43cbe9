/*
 * Finds plan definitions that were changed locally but have no remote plan id yet. It loads them
 * with their activities and sends them as new through SendAsNewPlanDefinitions, which stores the
 * remote ids the server returns. The zipped result goes to OnSuccessLogTime and any error goes to
 * OnSyncError.
 */
package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber

class SendUnSyncedPlanDefinitions @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject lateinit var elraLorRepository: ElraLorRepository

    /**
     * Sends dirty, not deleted plan definitions without a remote plan id to the server as new plan definitions.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        // Get all the unsynced plan definitions
        val queryBuilder = create()
        queryBuilder.from("plan")
        // A null planid marks a definition the server has not yet given an id.
        // SendUpdatedPlanDefinitions checks for a non-null planid, so a row matches at most one of
        // the two queries.
        queryBuilder.where("planid")
        queryBuilder.isNull()
        queryBuilder.and("dirty")
        queryBuilder.equalTo(1)
        queryBuilder.and("deleted")
        queryBuilder.equalTo(0)
        // Activities are loaded because SendAsNewPlanDefinitions skips any definition whose
        // daysWithActivities is null or empty.
        elraLorRepository.queryWithActivities(queryBuilder.build())
                .flatMap(SendAsNewPlanDefinitions())
                .subscribe(OnSuccessLogTime<Any>(singleSubscriber, "user unsynced plan definitions synced"),
                        OnSyncError(singleSubscriber))
    }

}
