/*
 * Empties the food_definition table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.fooddefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllFoodDefinitions : AsyncDatabaseTransaction() {
    override fun executeTransaction() = database.delete("food_definition", null, null)
}
