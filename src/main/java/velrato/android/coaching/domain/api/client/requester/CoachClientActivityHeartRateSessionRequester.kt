/*
 * Fetches heart-rate session data for a coached client instead of the signed-in user, by
 * overriding the base requester's fetch to send the client's user and club ids.
 */
package velrato.android.coaching.domain.api.client.requester

import velrato.android.activity_core.domain.api.activityheartratesession.requester.ActivityHeartRateSessionRequester
import velrato.android.activity_core.domain.api.activityheartratesession.response.ActivityHeartRateGetResponse
import velrato.android.coaching.domain.model.client.CoachClient
import retrofit2.Response
import javax.inject.Inject

class CoachClientActivityHeartRateSessionRequester
@Inject
constructor() : ActivityHeartRateSessionRequester() {
    // Must be assigned before getHeartRateResponse runs, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var coachClient: CoachClient

    override suspend fun getHeartRateResponse(deviceId: Long):
            Response<ActivityHeartRateGetResponse> {
        return activityCoreApiClient.heartRateApi.get(
            deviceId,
            coachClient.userId,
            coachClient.clubId
        )
    }
}
