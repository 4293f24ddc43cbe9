/*
 * Handles Play Billing callbacks for ProIntakePresenter. Purchase-history results set the
 * presenter's hasActiveSubscription flag when the free-trial quarterly SKU appears, and purchase
 * updates are forwarded for acknowledgement. It reads membershipInventory and billingClient from
 * the presenter, so those must be loaded first.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.pro.presenter

import org.json.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener

class ProIntakeBillingListener(
    private val presenter: ProIntakePresenter
) : PurchaseHistoryResponseListener, PurchasesUpdatedListener {

    override fun onPurchaseHistoryResponse(result: BillingResult, list: List<PurchaseHistoryRecord>?) {
        // Determines whether the user has already purchased the free trial subscription.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && !list.isNullOrEmpty()) {
            // The flag is reset only on a successful, non-empty history; an error or an empty list
            // leaves the previous value untouched.
            presenter.hasActiveSubscription = false

            val freeTrialSubscriptionSkuId =
                presenter.membershipInventory?.freeTrialQuarterlySku?.sku

            freeTrialSubscriptionSkuId?.let { skuId ->
                list.forEach { purchaseHistoryRecord ->
                    val productIds = mutableListOf<String>()
                    // The record's JSON is checked for a productIds array first, then for a single
                    // productId. Both feed one list, so a single contains check covers either
                    // shape; for example, {"productIds":["a","b"]} yields [a, b].
                    if (JSONObject(purchaseHistoryRecord.originalJson).has("productIds")) {
                        val idArray = JSONObject(purchaseHistoryRecord.originalJson).optJSONArray("productIds")
                        if (idArray != null) {
                            for (i in 0 until idArray.length()) {
                                productIds.add(idArray.optString(i))
                            }
                        }
                    } else if (JSONObject(purchaseHistoryRecord.originalJson).has("productId")) {
                        val productId = JSONObject(purchaseHistoryRecord.originalJson).optString("productId")
                        productIds.add(productId)
                    }
                    // Any one matching record sets the flag, and later non-matching records never
                    // clear it.
                    if (productIds.contains(skuId)) {
                        presenter.hasActiveSubscription = true
                    }
                }
            }
        }
    }

    /**
     * billingResult is ignored; the purchase list, which may be null, goes to becomeProInteractor
     * with the presenter's billing client.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        presenter.becomeProInteractor.acknowledgePurchases(list, presenter.billingClient!!)
    }
}
