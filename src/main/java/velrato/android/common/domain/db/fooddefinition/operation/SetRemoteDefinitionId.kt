package velrato.android.common.domain.db.fooddefinition.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.fooddefinition.FoodDefinition

/** Stores the server's id and url id on the local definition and marks it clean. */
class SetRemoteDefinitionId(val foodDefinition: FoodDefinition, val remoteId: String, val urlId: String) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        val values = ContentValues().apply { put("id", remoteId); put("url_id", urlId); put("dirty", 0) }
        return database.update("food_definition", values, entityIdSelection("_id", foodDefinition.localId), longArgs(foodDefinition.localId))
    }
}
