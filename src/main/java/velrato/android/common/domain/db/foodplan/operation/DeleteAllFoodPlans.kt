/*
 * Empties the food_plan table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.foodplan.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllFoodPlans : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("food_plan", null, null)
}
