/*
 * Downloads plan instances for one coach client: fetching goes through the client-scoped
 * requester, and the success action records the plan-instance sync timestamp under that client's
 * member id. The coachClient field must be assigned before either override runs, because an unset
 * field throws, and a null memberId fails the !! in createSyncTimestampAction.
 */
package velrato.android.virtuagym.domain.sync.task.coach.planinstance

import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.sync.planinstance.DownloadPlanInstances
import velrato.android.coaching.domain.api.client.requester.CoachClientPlanInstanceRequester
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import rx.SingleSubscriber
import rx.functions.Action1
import javax.inject.Inject

class CoachClientDownloadPlanInstances @Inject constructor() : DownloadPlanInstances() {

    @Inject
    lateinit var coachClientPlanInstanceRequester: CoachClientPlanInstanceRequester

    lateinit var coachClient: CoachClient

    override suspend fun fetchPlanInstances(): List<PlanInstance> {
        // The requester reads its client from a field, so that field is set to this task's client
        // right before every retrieval.
        coachClientPlanInstanceRequester.coachClient = coachClient
        return coachClientPlanInstanceRequester.retrievePlanInstances()
    }

    override fun createSyncTimestampAction(singleSubscriber: SingleSubscriber<in Long>): Action1<Number> {
        return CoachClientOnSuccessUpdateSyncTimestamp(
            singleSubscriber,
            "Plan instances downloaded for user ${coachClient.firstName}",
            coachClient.memberId!!,
            CoachClientSyncTimestampTracker.Options.PLAN_INSTANCE
        )
    }
}
