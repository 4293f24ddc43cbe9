/*
 * Requests a coached client's food plans changed since that client's last food-plan sync. The
 * request goes through the base requester's retrofit client and carries the client's user and club
 * ids.
 */
package velrato.android.coaching.domain.api.client.requester

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.api.foodplan.requester.FoodPlanRequester
import velrato.android.common.domain.api.foodplan.response.FoodPlanGetResponse
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import retrofit2.Response
import javax.inject.Inject

class CoachClientFoodPlanRequester
@Inject
constructor() : FoodPlanRequester() {
    lateinit var coachClient: CoachClient

    override suspend fun getFoodPlans(): Response<FoodPlanGetResponse> {
        // coachClient must be assigned first. A null localId here or a null userId below throws
        // NullPointerException before the request is sent.
        val timeStamp = CoachClientSyncTimestampTracker.getTimestamp(
            CoachClientSyncTimestampTracker.Options.FOOD_PLAN,
            coachClient.localId!!
        ).seconds

        val foodPlanApiClient = retrofitApiClient.foodPlanApi

        return foodPlanApiClient.get(
            timeStamp,
            coachClient.userId!!,
            coachClient.clubId
        )
    }
}
