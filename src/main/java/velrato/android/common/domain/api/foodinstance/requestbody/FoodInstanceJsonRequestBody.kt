/*
 * Fills a JSON object, at construction, with one food instance's fields under the API's key names;
 * both times go through putTimestamp and the deleted flag becomes 1 or 0.
 */
package velrato.android.common.domain.api.foodinstance.requestbody

import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.model.foodinstance.FoodInstance

class FoodInstanceJsonRequestBody(foodInstance: FoodInstance) : JsonObject() {
    init {
        putLong("inst_id", foodInstance.remoteId)
        putString("food_id", foodInstance.foodDefinitionRemoteId)
        put("amount", foodInstance.amount)
        putTimestamp("timestamp", foodInstance.timestamp)
        putInt("deleted", if (foodInstance.isDeleted) 1 else 0)
        putTimestamp("timestamp_edit", foodInstance.modified)
    }
}
