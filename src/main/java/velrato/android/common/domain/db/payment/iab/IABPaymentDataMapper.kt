package velrato.android.common.domain.db.payment.iab

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.payment.IABPayment
import velrato.android.common.domain.model.payment.IABSubscription
import javax.inject.Inject

/**
 * Tracks an order that was made via In-App-Billing, skipping test purchases.
 */

class IABPaymentDataMapper @Inject constructor() {

    /**
     * Reports a purchase to app tracking with its amount and product id.
     */
    fun trackPayment(payment: IABPayment) {
        // Kept until IABPaymentSyncTask has sent it.
        VelratoAppBase.prefs.putString(payment.path, payment.paymentData)
        // Test purchases are identified by their sku and never tracked, so they do not count as
        // revenue.
        if (IABSubscription.TEST_PURCHASED.sku != payment.productId) {
            VelratoAppBase.instance.trackPurchase(payment.totalAmount, payment.productId)
        }
    }
}
