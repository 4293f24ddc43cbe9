/*
 * Wraps a payment JSON body in a PUT to payment/iab; jsonBody returns the given body object
 * itself.
 */
package velrato.android.common.domain.api.iabpayment.request

import velrato.android.common.data.api.request.ApiRequestPut
import velrato.android.common.domain.api.iabpayment.requestbody.IABPaymentJsonRequestBody
import org.json.JSONObject

class IABPaymentApiRequestPut(val requestBody: IABPaymentJsonRequestBody) : ApiRequestPut() {
    override fun getUrl() = "payment/iab"
    override val jsonBody: JSONObject get() = requestBody
}
