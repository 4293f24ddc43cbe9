/*
 * PUTs a portion body under its food definition, so the path takes the definition's remote id, for
 * example fooddefinition/7/portion; jsonBody returns the given body object.
 */
package velrato.android.common.domain.api.foodportion.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.foodportion.requestbody.FoodPortionJsonRequestBody
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import org.json.JSONObject

class FoodPortionApiRequestPut(val requestBody: FoodPortionJsonRequestBody, val foodDefinition: FoodDefinition) : ApiRequestPut() {
    override fun getUrl() = "fooddefinition/${foodDefinition.remoteId}/portion"
    override val jsonBody: JSONObject get() = requestBody
}
