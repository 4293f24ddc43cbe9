/*
 * Turns a downloaded list of food definitions into a Single of an Int by handing it to one of two
 * insert paths on the shared base, picked by the index fixed at construction.
 */
package velrato.android.common.domain.sync.task.fooddefinition

import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import rx.Single
import rx.functions.Func1

class DownloadFoodDefinitionsFunc(
    val base: DownloadFoodDefinitionsBase,
    val index: Int
) : Func1<List<FoodDefinition>?, Single<Int>> {

    override fun call(syncedFoodDefinitions: List<FoodDefinition>?): Single<Int> {
        // Index 0 inserts only newer definitions, any other index goes through the data mapper
        return when (index) {
            // A null list throws NullPointerException on either branch, before any insert starts.
            0 -> base.insertFoodDefinitionsIfNewer.call(syncedFoodDefinitions!!)
            else -> base.foodDefinitionDataMapper.insertOrUpdateFoodDefinitions(syncedFoodDefinitions!!)
        }
    }
}
