package velrato.android.common.domain.model.payment

import org.json.JSONObject

/** A purchase made with in-app billing: [paymentData] is the purchase JSON, kept in the prefs under [path] until synced. */
class IABPayment(val path: String, val paymentData: String) {

    val productId: String
        get() = JSONObject(paymentData).optString("productId")

    val totalAmount: Double
        get() = JSONObject(paymentData).optLong("priceAmountMicros") / 1_000_000.0

    override fun toString() = "IABPayment($path, $paymentData)"
}
