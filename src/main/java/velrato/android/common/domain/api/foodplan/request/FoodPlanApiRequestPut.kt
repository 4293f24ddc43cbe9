/*
 * Wraps a prepared food plan JSON body in a PUT request to the foodplan path; jsonBody returns
 * that same body object on every read.
 */
package velrato.android.common.domain.api.foodplan.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.foodplan.requestbody.FoodPlanJsonRequestBody
import org.json.JSONObject

class FoodPlanApiRequestPut(val requestBody: FoodPlanJsonRequestBody) : ApiRequestPut() {
    override fun getUrl() = "foodplan"
    override val jsonBody: JSONObject get() = requestBody
}
