/*
 * Deletes all stored food plans and then resets the food plan sync timestamp in RepoCleanTask's
 * clean step.
 */
package velrato.android.common.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.foodplan.operation.DeleteAllFoodPlans
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class FoodPlanCleanTask @Inject constructor() : RepoCleanTask() {

    override suspend fun clean() {
        // If this delete throws, the timestamp reset below never runs.
        DeleteAllFoodPlans().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.FOOD_PLAN)
    }
}
