/*
 * Requests a coached client's body metrics changed since that client's last body-metric sync,
 * using the client's user and club ids. coachClient must be set before getBodyMetrics is called.
 */
package velrato.android.coaching.domain.api.client.requester

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.api.bodymetric.requester.BodyMetricRequester
import velrato.android.common.domain.api.bodymetric.response.BodyMetricGetResponse
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import retrofit2.Response
import javax.inject.Inject

class CoachClientBodyMetricRequester
@Inject
constructor() : BodyMetricRequester() {
    lateinit var coachClient: CoachClient

    override suspend fun getBodyMetrics(): Response<BodyMetricGetResponse> {
        // Both localId here and userId below are force-unwrapped, so a client missing either
        // throws NullPointerException instead of sending a request.
        val timeStamp = CoachClientSyncTimestampTracker.getTimestamp(
            CoachClientSyncTimestampTracker.Options.BODY_METRIC,
            coachClient.localId!!
        ).seconds

        return retrofitApiClient.bodyMetricApi.get(
            timeStamp,
            coachClient.userId!!,
            coachClient.clubId
        )
    }
}
