/*
 * Writes a remote id into the portion_id column of the food_portion row matched by the portion's
 * localId.
 */
package velrato.android.common.domain.db.foodportion.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.foodportion.FoodPortion

class SetRemoteId(val foodPortion: FoodPortion, val remoteId: Long) : AsyncDatabaseTransaction() {
    /**
     * Only portion_id changes, and no dirty column is written here. The result is the number of
     * rows updated.
     */
    override fun executeTransaction() =
        database.update("food_portion", ContentValues().apply { put("portion_id", remoteId) }, "_id = ?", arrayOf(foodPortion.localId.toString()))
}
