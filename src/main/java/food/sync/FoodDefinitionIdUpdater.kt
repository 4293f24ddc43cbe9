/*
 * Runs as a mapping step after a food definition is inserted. It ignores that response and
 * rewrites the food instance rows selected by the definition's local id, so that their food_id
 * holds the remote id. It returns whatever updateFoodInstance reports.
 */
package food.sync

import android.content.ContentValues
import velrato.android.common.domain.db.fooddefinition.FoodDefinitionDataMapper
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import rx.functions.Func1

class FoodDefinitionIdUpdater(
    private val dataMapper: FoodDefinitionDataMapper,
    private val foodDefinition: FoodDefinition,
    private val remoteFoodDefinitionId: String
) : Func1<Any?, Any> {
    override fun call(foodDefinitionInsertedResponse: Any?): Any {
        return dataMapper.foodInstanceDataMapper.updateFoodInstance(ContentValues().apply {
            // The remote id is stored as a String here, whereas the portion update in
            // CoachSyncFunction writes a Long.
            put("food_id", remoteFoodDefinitionId)
        }, dataMapper.foodInstanceDataMapper.selection(
            "local_food_id", foodDefinition.id
        ), dataMapper.foodInstanceDataMapper.selectionArgs(foodDefinition.id)
        )
    }
}
