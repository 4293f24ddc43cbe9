/*
 * Builds one page request for a coached client's activities, limited to changes since that
 * client's last activity sync and scoped by the client's user and club ids. The caller must set
 * coachClient first. activityCoreApiClient comes from the base requester, and currentPosition and
 * limit are passed through unchanged as the page position and size.
 */
package velrato.android.coaching.domain.api.client.requester

import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import velrato.android.activity_core.domain.api.activity.response.ActivityGetResponse
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import retrofit2.Response
import javax.inject.Inject

class CoachClientActivityRequester
@Inject
constructor()
    : ActivityRequester() {
    lateinit var coachClient: CoachClient

    override suspend fun requestActivityPage(currentPosition: Int, limit: Int):
            Response<ActivityGetResponse> {
        // The last-sync timestamp is looked up by the client's localId, so a client without a
        // localId throws NullPointerException before any request is made.
        val timeStamp = CoachClientSyncTimestampTracker.getTimestamp(
            CoachClientSyncTimestampTracker.Options.ACTIVITY,
            coachClient.localId!!
        ).seconds
        // Units follow the signed-in user's setting, not the client's. With isMetric true the
        // request carries the KM and KG initials, otherwise the MILES and LBS ones.
        val isMetric = VelratoAppBase.userDetails.isMetric
        val distanceUnit = (if (isMetric) DistanceUnit.KM else DistanceUnit.MILES).initial
        val weightUnit = (if (isMetric) WeightUnit.KG else WeightUnit.LBS).initial

        return activityCoreApiClient.activityApi.get(
            timeStamp,
            limit,
            currentPosition,
            distanceUnit,
            weightUnit,
            coachClient.userId!!,
            coachClient.clubId
        )
    }
}
