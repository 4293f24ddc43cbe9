/*
 * Requests a coached client's plan instances changed since that client's last plan-instance sync.
 * The request goes through the activity-core API with the client's user and club ids, and
 * coachClient must be set first.
 */
package velrato.android.coaching.domain.api.client.requester

import velrato.android.activity_core.domain.api.planinstance.requester.PlanInstanceRequester
import velrato.android.activity_core.domain.api.planinstance.response.PlanInstanceGetResponse
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import retrofit2.Response
import javax.inject.Inject

class CoachClientPlanInstanceRequester
@Inject
constructor() : PlanInstanceRequester() {

    lateinit var coachClient: CoachClient

    override suspend fun getPlanInstances(): Response<PlanInstanceGetResponse> {
        val timeStamp = CoachClientSyncTimestampTracker.getTimestamp(
            CoachClientSyncTimestampTracker.Options.PLAN_INSTANCE,
            coachClient.localId!!
        ).seconds

        // Only localId is force-unwrapped, for the timestamp lookup above; userId is passed as it
        // is, without the !! the other client requesters use.
        return activityCoreApiClient.planInstanceApi.get(
            timeStamp,
            coachClient.userId,
            coachClient.clubId
        )
    }
}
