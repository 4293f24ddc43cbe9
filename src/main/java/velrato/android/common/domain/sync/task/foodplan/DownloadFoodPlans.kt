/*
 * Downloads every food plan from the server, inserts them locally and then records the food plan
 * sync timestamp. call blocks its thread with runBlocking while the suspending fetch runs, so the
 * Single finishes on that same thread.
 */
package velrato.android.common.domain.sync.task.foodplan

import velrato.android.common.domain.api.foodplan.requester.FoodPlanRequester
import velrato.android.common.domain.db.foodplan.FoodPlanDataMapper
import velrato.android.common.domain.model.foodplan.FoodPlan
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

/**
 * This sync task inserts all the food plans found on the server into the local database.
 */
open class DownloadFoodPlans @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var requester: FoodPlanRequester
    /**
     * Built in init rather than injected, so each instance uses its own mapper.
     */
    private var dataMapper: FoodPlanDataMapper

    init {
        dataMapper = FoodPlanDataMapper()
    }

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        runBlocking {
            try {
                // The insert runs before the timestamp update; any Throwable from the fetch, the
                // insert or the success callback goes to OnSyncError instead.
                dataMapper.insertAllFoodPlans(fetchFoodPlans()).execute()
                createOnSuccessUpdateTimestamp(singleSubscriber).call()
            } catch (e: Throwable) {
                OnSyncError(singleSubscriber).call(e)
            }
        }
    }

    /**
     * A missing body or a null result yields an empty list, which is still inserted and still
     * counts as success.
     */
    open suspend fun fetchFoodPlans(): List<FoodPlan> = requester.mapper.mapList(requester.getFoodPlans().body()?.result ?: listOf())

    open fun createOnSuccessUpdateTimestamp(subscriber: SingleSubscriber<in Long>): OnSuccessLogTime<*> {
        return CommonOnSuccessUpdateSyncTimestamp(subscriber, "food plans downloaded : sync task finished", CommonSyncTimestampTracker.Options.FOOD_PLAN)
    }
}
