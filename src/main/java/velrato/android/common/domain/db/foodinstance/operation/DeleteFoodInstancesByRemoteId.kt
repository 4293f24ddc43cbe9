/*
 * Deletes food instances by remoteId, matched against the inst_id column, and sums the rows
 * removed.
 */
package velrato.android.common.domain.db.foodinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.foodinstance.FoodInstance

class DeleteFoodInstancesByRemoteId(val foodInstances: List<FoodInstance>) : AsyncDatabaseTransaction() {
    /**
     * whereClause and whereArgs build the selection and its argument from each instance's
     * remoteId.
     */
    override fun executeTransaction() = foodInstances.sumOf { database.delete("food_instance", whereClause("inst_id", it.remoteId), whereArgs(it.remoteId)) }
}
