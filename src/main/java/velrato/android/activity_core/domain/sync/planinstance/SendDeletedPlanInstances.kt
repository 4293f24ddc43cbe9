/*
 * Pushes locally deleted plan instances to the remote API and removes the local data for each one
 * the server accepts. The work runs inside runBlocking, so the subscribing thread waits until
 * every request has finished. The subscriber then gets the success callback, or the sync error
 * callback if any step throws.
 */
package velrato.android.activity_core.domain.sync.planinstance

import velrato.android.activity_core.domain.api.planinstance.requester.PlanInstanceRequester
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.operation.DeleteUndoneActivitiesByPlanInstance
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository
import velrato.android.activity_core.domain.db.planinstance.operation.DeletePlanInstancesByLocalId
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class SendDeletedPlanInstances @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var repository: PlanInstanceRepository
    @Inject
    lateinit var requester: PlanInstanceRequester

    @Inject
    lateinit var planInstanceDataMapper: PlanInstanceDataMapper
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    override fun call(subscriber: SingleSubscriber<in Long>) = runBlocking {
        try {
            val deletedPlanInstances = repository.findDeleted()
            // Each instance from findDeleted gets its own delete request, passing its remoteId and
            // the current user id.
            deletedPlanInstances.forEachParallel { planInstance ->
                val response = requester.activityCoreApiClient.planInstanceApi
                    .delete(planInstance.remoteId!!, VelratoAppBase.prefs.userId)
                // On an unsuccessful response nothing is removed locally, so the instance stays in
                // place for a later sync, and no error is raised.
                if (response.isSuccessful) {
                    // The plan instance row is removed first, then the undone activities linked to
                    // it.
                    DeletePlanInstancesByLocalId(listOf(planInstance)).execute()
                    DeleteUndoneActivitiesByPlanInstance(planInstance).execute()
                }
            }
            // Success is reported even when some responses were unsuccessful, as long as nothing
            // threw.
            OnSuccessLogTime<Any>(
                subscriber,
                "deleted plan instances deleted"
            ).call()
        } catch (throwable: Throwable) {
            // A null remoteId throws at the !! and, like any other failure, ends up here instead
            // of in the success callback.
            OnSyncError(subscriber).call(throwable)
        }
    }
}
