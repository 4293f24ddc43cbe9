/*
 * Downloads the food plans of one coach client and builds the success callback that records that
 * client's food-plan sync timestamp. The coachClient property must be set before either override
 * runs. fetchFoodPlans copies the client into the requester, fetches, and maps the response's
 * result list into FoodPlan objects.
 */
package velrato.android.virtuagym.domain.sync.task.coach.foodplan

import velrato.android.coaching.domain.api.client.requester.CoachClientFoodPlanRequester
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.domain.model.foodplan.FoodPlan
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.task.foodplan.DownloadFoodPlans
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import javax.inject.Inject
import rx.SingleSubscriber

class CoachClientDownloadFoodPlans @Inject constructor() : DownloadFoodPlans() {

    @Inject lateinit var coachClientFoodPlanRequester: CoachClientFoodPlanRequester

    /**
     * Must be assigned before fetchFoodPlans or createOnSuccessUpdateTimestamp is called; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var coachClient: CoachClient

    override suspend fun fetchFoodPlans(): MutableList<FoodPlan> {
        // The requester takes its client from this property, so it is set before getFoodPlans is
        // called.
        coachClientFoodPlanRequester.coachClient = coachClient
        // A null body or null result maps to an empty list, so the caller gets an empty mutable
        // list rather than null.
        return coachClientFoodPlanRequester.mapper.mapList(coachClientFoodPlanRequester.getFoodPlans().body()?.result ?: listOf()).toMutableList()
    }

    override fun createOnSuccessUpdateTimestamp(singleSubscriber: SingleSubscriber<in Long>): OnSuccessLogTime<*> {
        // userId is forced non-null, so a client without a userId throws NullPointerException
        // here.
        return CoachClientOnSuccessUpdateSyncTimestamp<Any>(
            singleSubscriber,
            "food plans downloaded : for user ${coachClient.userId!!} : sync task finished",
            coachClient.userId!!,
            CoachClientSyncTimestampTracker.Options.FOOD_PLAN
        )
    }
}
