/*
 * Downloads all food instances and inserts every non-deleted one without comparing it to local
 * rows. After the insert Single succeeds, the FOOD_INSTANCE sync timestamp is updated. Errors from
 * the download or the insert go to OnSyncError.
 */
package velrato.android.common.domain.sync.task.foodinstance

import velrato.android.activity_core.domain.db.activity.operation.createEmptyList
import velrato.android.common.domain.api.foodinstance.requester.FoodInstanceRequester
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import javax.inject.Inject
import rx.Single
import rx.SingleSubscriber
import rx.functions.Func1

class DownloadForceInsertFoodInstances @Inject constructor() : Single.OnSubscribe<Any> {
    @Inject
    internal lateinit var requester: FoodInstanceRequester
    @Inject
    internal lateinit var dataMapper: FoodInstanceDataMapper

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        val errorHandler = OnSyncError(singleSubscriber)
        val updateDate = CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "food instances force inserted : sync task finished", CommonSyncTimestampTracker.Options.FOOD_INSTANCE)

        // flatMap chains the insert after the download, so the timestamp is set only after both
        // succeed.
        requester.getFoodInstances().flatMap(ForceInsertFoodInstances()).subscribe(updateDate, errorHandler)
    }

    private inner class ForceInsertFoodInstances : Func1<List<FoodInstance>, Single<*>> {
        override fun call(foodInstances: List<FoodInstance>): Single<*> {
            val insertInstances = createEmptyList<FoodInstance>(foodInstances, "foodInstances")

            for (instance in foodInstances) {
                // Deleted instances are dropped. For example, [A deleted, B] inserts only [B], and
                // an all-deleted batch passes an empty list to insertFoodInstances.
                if (!instance.isDeleted) {
                    insertInstances.add(instance)
                }
            }

            return dataMapper.insertFoodInstances(insertInstances)
        }
    }
}
