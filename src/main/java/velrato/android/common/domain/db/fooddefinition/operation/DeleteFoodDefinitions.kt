/*
 * Deletes the given food definitions by local id and sums the rows removed.
 */
package velrato.android.common.domain.db.fooddefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.fooddefinition.FoodDefinition

class DeleteFoodDefinitions(val foodDefinitions: List<FoodDefinition>) : AsyncDatabaseTransaction() {
    /**
     * sumOf adds up the deleted counts for each definition, with the selection built by
     * entityIdSelection on _id.
     */
    override fun executeTransaction() = foodDefinitions.sumOf { database.delete("food_definition", entityIdSelection("_id", it.localId), longArgs(it.localId)) }
}
