/*
 * Sends each locally changed plan instance that is not deleted to the server as a PUT request and
 * marks it clean afterwards, acting as the source of an RxJava Single. The subscriber is reached
 * through one of two wrappers: logTimeSubscriber when all steps finish, or OnSyncError with the
 * throwable after it has been logged.
 */
package velrato.android.activity_core.domain.sync.planinstance

import velrato.android.activity_core.domain.api.planinstance.request.PlanInstanceApiRequestPut
import velrato.android.activity_core.domain.api.planinstance.requestbody.PlanInstanceJsonRequestBody
import velrato.android.activity_core.domain.api.planinstance.requester.PlanInstanceRequester
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository
import velrato.android.activity_core.domain.sync.activity.OnSuccessLogTimeFactory
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.runSingleAsync
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

/**
 * Takes care of syncing updated plan instances.
 */
class SendUpdatedPlanInstances @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject
    lateinit var repository: PlanInstanceRepository

    @Inject
    lateinit var dataMapper: PlanInstanceDataMapper

    @Inject
    lateinit var requester: PlanInstanceRequester

    /**
     * This runs on the subscribing thread, and runBlocking holds that thread until the coroutine
     * body finishes, whether it succeeds or fails.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Number>) {
        val logTimeSubscriber = OnSuccessLogTimeFactory.newLogTimeSubscriber(singleSubscriber, "singleSubscriber", singleSubscriber, "updated plan instance synced")
        val onError = OnSyncError(singleSubscriber)

        runBlocking {
            try {
                repository.findDirtyNotDeleted().forEachParallel {
                    // A null remoteId throws here. Any throw from this line skips markAsClean
                    // below, so that instance stays dirty.
                    requester.executeApiRequest(PlanInstanceApiRequestPut(PlanInstanceJsonRequestBody(it), it.remoteId!!)).runSingleAsync()
                    dataMapper.markAsClean(it)
                }
                // Success is signalled only when nothing above threw.
                logTimeSubscriber.call()
            } catch (t: Throwable) {
                Logger.error(t)
                onError.call(t)
            }
        }
    }
}
