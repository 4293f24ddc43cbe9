/*
 * Deletes all stored food instances and then resets the food instance sync timestamp through the
 * resetSyncTimestamp helper that RepoCleanTask provides.
 */
package velrato.android.common.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.foodinstance.FoodInstanceDataMapper
import velrato.android.common.domain.db.foodinstance.operation.DeleteAllFoodInstances
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class FoodInstanceCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var foodInstanceDataMapper: FoodInstanceDataMapper

    override suspend fun clean() {
        // The steps run in sequence, so the reset waits for this execute call to return.
        DeleteAllFoodInstances().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.FOOD_INSTANCE)
    }
}
