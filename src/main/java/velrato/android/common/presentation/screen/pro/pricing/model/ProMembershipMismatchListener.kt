/*
 * Handles the result of the subscription purchase query started by checkActiveProSubscription,
 * which runs only for users not marked PRO. Any purchase returned means the user data and the
 * billing state disagree. The mismatch is logged and the purchases are handed on for
 * acknowledgement.
 */
package velrato.android.common.presentation.screen.pro.pricing.model

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import velrato.android.logging.Logger

class ProMembershipMismatchListener(
    private val proIabInteractor: ProIabInteractor,
    private val billingClient: BillingClient,
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        // Only whether the list is empty is checked; billingResult is not inspected.
        if (purchases.isNotEmpty()) {
            Logger.error(
                "Inconsistent pro user data, " +
                    "user is not PRO but the membership suggests he is"
            )

            proIabInteractor.becomeProInteractor.acknowledgePurchases(purchases, billingClient)
        }
    }
}
