/*
 * Empties the food_instance table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.foodinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllFoodInstances : AsyncDatabaseTransaction() {
    override fun executeTransaction() = database.delete("food_instance", null, null)
}
