/*
 * Deletes the food_portion row whose _id equals the portion's localId.
 */
package velrato.android.common.domain.db.foodportion.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.foodportion.FoodPortion

class DeleteFoodPortion(val foodPortion: FoodPortion) : AsyncDatabaseTransaction() {
    /**
     * The localId is bound as text to the ? placeholder, and the result is 0 when no row matches.
     */
    override fun executeTransaction() = database.delete("food_portion", "_id = ?", arrayOf(foodPortion.localId.toString()))
}
