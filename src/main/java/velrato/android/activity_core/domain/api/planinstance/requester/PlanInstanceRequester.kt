/*
 * Fetches the plan instances changed since the last recorded plan instance sync and maps each one
 * to a domain PlanInstance.
 */
package velrato.android.activity_core.domain.api.planinstance.requester

import retrofit2.Response
import velrato.android.activity_core.domain.api.ActivityCoreApiClient
import velrato.android.activity_core.domain.api.planinstance.response.PlanInstanceGetResponse
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.activity_core.domain.model.planinstance.PlanInstanceMapper
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

open class PlanInstanceRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var mapper: PlanInstanceMapper
    @Inject lateinit var activityCoreApiClient: ActivityCoreApiClient

    open suspend fun getPlanInstances(): Response<PlanInstanceGetResponse> {
        // Uses the plan instance sync time in seconds and passes null user and club ids, so those
        // parameters are left out; because this method is open, a subclass can change the request.
        val timestamp = CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.PLAN_INSTANCE).seconds
        return activityCoreApiClient.planInstanceApi.get(timestamp, null, null)
    }

    suspend fun retrievePlanInstances(): List<PlanInstance> {
        val response = getPlanInstances()
        // A failed status or a missing body gives an empty list rather than an error, while
        // exceptions thrown by the call itself are not caught here.
        return if (response.isSuccessful) response.body()?.result.orEmpty().map { mapper.map(it) } else emptyList()
    }
}
