/*
 * Builds the food_plan write operations. Downloaded plans are stored each in place of the row with
 * the same id, an uploaded plan gets its server id and is marked clean, and a suspend call clears
 * the table. The first two return an AsyncDatabaseTransaction object, while deleteAll runs its
 * operation directly.
 */
package velrato.android.common.domain.db.foodplan

import android.content.ContentValues
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.db.foodplan.operation.DeleteAllFoodPlans
import velrato.android.common.domain.model.foodplan.FoodPlan
import velrato.android.common.domain.model.foodplan.FoodPlanMapper
import javax.inject.Inject

class FoodPlanDataMapper @Inject constructor() : DataMapper() {

    /** Stores the downloaded plans, each in place of the stored plan with the same server id. */
    fun insertAllFoodPlans(foodPlans: List<FoodPlan>) = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int {
            val mapper = FoodPlanMapper()
            return foodPlans.count {
                // The delete comes before the insert, so the insert adds a fresh row for that id
                // instead of a second one.
                database.delete(FoodPlanTable.TABLE_FOOD_PLANS, entityIdSelection(FoodPlanTable.FIELD_ID, it.id), longArgs(it.id))
                // Counts only the inserts that did not return -1. For example, 4 plans with every
                // insert succeeding give 4.
                database.insert(FoodPlanTable.TABLE_FOOD_PLANS, null, mapper.toContentValues(it)) != -1L
            }
        }
    }

    /** Marks the uploaded plan clean and stores its server id. */
    fun setRemoteId(foodPlan: FoodPlan, remoteId: Long) = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int {
            val values = ContentValues()
            // The row is found by its current FIELD_ID value, foodPlan.id, and this write
            // overwrites that same column with remoteId.
            values.put(FoodPlanTable.FIELD_ID, remoteId)
            values.put(FoodPlanTable.FIELD_DIRTY, 0)
            // Returns the number of rows updated, which is 0 when no row holds foodPlan.id.
            return database.update(FoodPlanTable.TABLE_FOOD_PLANS, values, entityIdSelection(FoodPlanTable.FIELD_ID, foodPlan.id), longArgs(foodPlan.id))
        }
    }

    /**
     * Suspends until DeleteAllFoodPlans finishes through execute.
     */
    suspend fun deleteAll() = DeleteAllFoodPlans().execute()
}
