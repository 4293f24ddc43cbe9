/*
 * Removes all stored food definitions and then resets two sync timestamps, the plain food
 * definition one and the club one, within this RepoCleanTask's clean step.
 */
package velrato.android.common.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionDataMapper
import velrato.android.common.domain.db.fooddefinition.operation.DeleteAllFoodDefinitions
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class FoodDefinitionCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var foodDefinitionDataMapper: FoodDefinitionDataMapper

    override suspend fun clean() {
        DeleteAllFoodDefinitions().execute()
        // Both options are reset, so clearing the definitions affects the club timestamp as well
        // as the plain one.
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.FOOD_DEFINITION)
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.FOOD_DEFINITION_CLUB)
    }
}
