/*
 * Writes food definitions in an update-then-insert way. An existing row is rewritten when one is
 * found, and otherwise a new row is added. The result is the number of definitions that ended up
 * written.
 */
package velrato.android.common.domain.db.fooddefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.fooddefinition.FoodDefinitionMapper

/** Replaces the row with the same server id (or, for one definition, the given local row), else inserts. */
class InsertOrUpdateFoodDefinitions(val foodDefinitions: List<FoodDefinition>, val localId: Long? = null) : AsyncDatabaseTransaction() {

    /**
     * A convenience constructor for a single definition, so that the localId applies to exactly
     * one item.
     */
    constructor(foodDefinition: FoodDefinition, localId: Long?) : this(listOf(foodDefinition), localId)

    override fun executeTransaction(): Int {
        val mapper = FoodDefinitionMapper()
        // count adds 1 for each definition that was either updated or inserted.
        return foodDefinitions.count {
            val values = mapper.toContentValues(it)
            // A given localId takes precedence, then the definition's remoteId matched against the
            // id column. When both are null the update count is 0, which forces an insert.
            val updated = if (localId != null) database.update("food_definition", values, entityIdSelection("_id", localId), longArgs(localId))
            else if (it.remoteId != null) database.update("food_definition", values, stringSelection("id", it.remoteId), stringArgs(it.remoteId))
            else 0
            // The || short-circuits, so the insert runs only when no row was updated. For example,
            // a remoteId with no matching row gives 0 updates, then an insert that counts if it
            // does not return -1.
            updated > 0 || database.insert("food_definition", null, values) != -1L
        }
    }
}
