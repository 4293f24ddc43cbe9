/*
 * PUTs the given JSON to fooddefinition/image; the URL itself names no definition.
 */
package velrato.android.common.domain.api.fooddefinition.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class FoodDefinitionApiRequestPutImage(val requestBody: JSONObject) : ApiRequestPut() {
    override fun getUrl() = "fooddefinition/image"
    override val jsonBody: JSONObject get() = requestBody
}
