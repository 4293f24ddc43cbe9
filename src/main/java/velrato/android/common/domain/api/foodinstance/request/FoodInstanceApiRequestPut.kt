/*
 * Wraps a prepared food instance JSON body in a PUT request to the foodinstance path; jsonBody
 * returns that same body object on every read.
 */
package velrato.android.common.domain.api.foodinstance.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.foodinstance.requestbody.FoodInstanceJsonRequestBody
import org.json.JSONObject

class FoodInstanceApiRequestPut(val requestBody: FoodInstanceJsonRequestBody) : ApiRequestPut() {
    override fun getUrl() = "foodinstance"
    override val jsonBody: JSONObject get() = requestBody
}
