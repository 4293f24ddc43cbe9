/*
 * Bridges the Play Billing callback API into suspend functions. getBillingClient builds a client
 * with the given purchase listener and connects it. It resumes with the client once setup returns
 * OK, or with null on any other code or on a disconnect. querySubscriptions takes a connected
 * client from that call and resumes with SKU details for the given subscription SKUs, or with null
 * when the query fails. Neither function throws on billing errors, so callers must check for null.
 */
package velrato.android.common.data.iab

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class IabInteractor @Inject constructor() {

    @Inject
    lateinit var billingClientBuilder: BillingClient.Builder

    suspend fun getBillingClient(billingResultListener: PurchasesUpdatedListener): BillingClient? = suspendCoroutine { continuation ->
        val billingClient = billingClientBuilder
                .setListener(billingResultListener)
                .enablePendingPurchases()
                .build()
        // Both listener methods can fire for one connection, and a disconnect can arrive after
        // setup has already resumed. A second resume throws IllegalStateException, which is
        // swallowed so only the first outcome counts.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                try {
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        continuation.resume(billingClient)
                    } else {
                        Logger.logException(Throwable("IabInteractor Billing Setup Failed : ${billingResult.responseCode}"))
                        continuation.resume(null)
                    }
                } catch (e: IllegalStateException) {
                    // The continuation may already have been resumed
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.log("IabInteractor Billing Setup Disconnected")
                try {
                    continuation.resume(null)
                } catch (e: IllegalStateException) {
                    // The continuation may already have been resumed
                }
            }
        })
    }

    suspend fun querySubscriptions(billingClient: BillingClient, subscriptions: List<IABSubscription>): List<SkuDetails>? = suspendCoroutine { continuation ->
        val skuList = mutableListOf<String>()
        skuList.addAll(subscriptions.map {
            it.sku
        })
        val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS).build()
        // The coroutine stays suspended until this callback runs; any non-OK code, such as a
        // disconnected service, gives null instead of an exception.
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                continuation.resume(skuDetailsList)
            } else {
                Logger.log("Billing Setup Failed : ${billingResult.responseCode}")
                continuation.resume(null)
            }
        }
    }
}
