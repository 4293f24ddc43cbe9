/*
 * PUTs a food-definition body, such as one from FoodDefinitionRequester.createRequestBody, to
 * fooddefinition.
 */
package velrato.android.common.domain.api.fooddefinition.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class FoodDefinitionApiRequestPut(val requestBody: JSONObject) : ApiRequestPut() {
    override fun getUrl() = "fooddefinition"
    override val jsonBody: JSONObject get() = requestBody
}
