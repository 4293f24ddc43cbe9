package velrato.android.common.domain.api.iabpayment.requestbody

import velrato.android.common.domain.api.JsonObject
import org.json.JSONObject

/**
 * The stored store purchase (its JSON) as the body of the payment upload.
 */
class IABPaymentJsonRequestBody(paymentData: String) : JsonObject() {
    init {
        put("payment_data", JSONObject(paymentData))
    }
}
