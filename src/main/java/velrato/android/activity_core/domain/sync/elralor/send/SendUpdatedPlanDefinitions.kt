/*
 * Finds dirty, not deleted plan definitions that already have a remote plan id and sends each one
 * again through SendAsNewPlanDefinitionsAndDelete. That is a PUT as a new definition, which stores
 * the returned ids, followed by an ElraLorDeleteFunc step for the same definition. Success and
 * errors reach the subscriber through OnSuccessLogTime and OnSyncError.
 */
package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError

import javax.inject.Inject

import rx.Single
import rx.SingleSubscriber

class SendUpdatedPlanDefinitions @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    /**
     * Re-sends dirty plan definitions that have a remote plan id. Deleted plan definitions are excluded.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val queryBuilder = create()
        queryBuilder.from("plan")
        queryBuilder.where("planid")
        queryBuilder.isNotNull()
        queryBuilder.and("dirty")
        queryBuilder.equalTo(1)
        queryBuilder.and("deleted")
        queryBuilder.equalTo(0)
        // Only definitions with at least one day with activities are sent, and the others are left
        // out of the zipped requests.
        elraLorRepository.queryWithActivities(queryBuilder.build())
                .flatMap(SendAsNewPlanDefinitionsAndDelete())
                .subscribe(OnSuccessLogTime<Any>(singleSubscriber, "user updated plan definitions synced"),
                        OnSyncError(singleSubscriber))
    }

}
