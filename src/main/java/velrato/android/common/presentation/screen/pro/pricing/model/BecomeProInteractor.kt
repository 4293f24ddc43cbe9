/*
 * Sends an acknowledgement request to the billing client for each subscription purchase that is
 * not yet acknowledged. The caller supplies both the purchase list and the BillingClient. Each
 * request carries a MultiCallback built from this interactor and the purchase it belongs to. The
 * optional listener declares callbacks for an acknowledgement succeeding or failing.
 */
package velrato.android.common.presentation.screen.pro.pricing.model

import app.callbacks.MultiCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import javax.inject.Inject

class BecomeProInteractor @Inject constructor() {

    @Inject
    lateinit var iabPaymentDataMapper: IABPaymentDataMapper

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    var listener: Listener? = null

    interface Listener {
        fun onPurchaseAcknowledged()
        fun onPurchaseAcknowledgeFailed()
    }

    /**
     * A null list does nothing, and purchases already acknowledged are skipped; for example, three
     * purchases with one already acknowledged send two separate requests.
     */
    fun acknowledgePurchases(purchases: List<Purchase>?, billingClient: BillingClient) {
        purchases?.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().apply {
                    setPurchaseToken(purchase.purchaseToken)
                }.build()

                // The callback gets both this interactor and the purchase, so each reply can be
                // tied to the purchase it answers.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, MultiCallback(this, purchase))
            }
        }
    }
}
