/*
 * PUTs a barcode body to fooddefinition/{remoteId}/barcode for the given definition. The
 * definition's remote id is written into the URL as is.
 */
package velrato.android.common.domain.api.foodbarcode.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.foodbarcode.requestbody.FoodBarcodeJsonRequestBody
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import org.json.JSONObject

class FoodBarcodeApiRequestPut(val requestBody: FoodBarcodeJsonRequestBody, val foodDefinition: FoodDefinition) : ApiRequestPut() {
    override fun getUrl() = "fooddefinition/${foodDefinition.remoteId}/barcode"
    override val jsonBody: JSONObject get() = requestBody
}
