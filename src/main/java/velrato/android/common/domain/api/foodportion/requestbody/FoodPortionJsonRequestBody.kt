/*
 * Fills the portion upload body at construction, putting the portion's fields under the API's key
 * names.
 */
package velrato.android.common.domain.api.foodportion.requestbody

import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.model.foodportion.FoodPortion

class FoodPortionJsonRequestBody(foodPortion: FoodPortion) : JsonObject() {
    init {
        // An id of 0 is passed on as null rather than 0; any other id, such as 5, is passed
        // through unchanged.
        putInt("portion_id", foodPortion.id.takeIf { it != 0 })
        putString("name", foodPortion.name)
        putInt("weight", foodPortion.weight)
        put("amount", foodPortion.amount)
        putString("unit", foodPortion.unit)
        put("default", foodPortion.isDefault)
    }
}
