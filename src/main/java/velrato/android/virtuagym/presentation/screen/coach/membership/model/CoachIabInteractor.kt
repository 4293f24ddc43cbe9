/*
 * Wraps the billing client for coach memberships. It builds an inventory of SKU details for three
 * monthly coaching subscriptions so prices can be looked up, queries subscription purchases, and
 * acknowledges them. The irregularity check ties these steps together: it obtains a billing
 * client, queries purchases, compares each one with the membership held by
 * CoachMembershipInteractor, and acknowledges mismatching purchases without a listener.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.model

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import velrato.android.common.data.iab.IabInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.payment.iab.IABPaymentDataMapper
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CoachIabInteractor @Inject constructor() {

    @Inject lateinit var iabInteractor: IabInteractor
    @Inject lateinit var coachMembershipInteractor: CoachMembershipInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var paymentDataMapper: IABPaymentDataMapper

    /**
     * These SKUs are the list passed to querySubscriptions when getInventory builds the inventory.
     */
    val subscriptions = listOf(
        IABSubscription.MONTHLY_COACHING_SILVER_MEMBERSHIP_SKU,
        IABSubscription.MONTHLY_COACHING_GOLD_MEMBERSHIP_SKU,
        IABSubscription.MONTHLY_COACHING_DIAMOND_MEMBERSHIP_SKU
    )

    class CoachIabInventory(val skuDetails: List<SkuDetails>) {

        fun getPrice(subscription: IABSubscription): String {
            // Takes the first detail whose sku equals the subscription's sku. If there is no
            // match, the price falls back to an empty string.
            val subscriptionSkuDetails = skuDetails.find { it.sku == subscription.sku }
            return subscriptionSkuDetails?.price ?: ""
        }
    }

    interface PurchaseSuccessListener {
        fun onPurchaseSuccess(purchase: Purchase)
        fun onPurchaseError(responseCode: Int, purchase: Purchase)
    }

    fun acknowledgePurchase(purchase: Purchase, billingClient: BillingClient, purchaseSuccessListener: PurchaseSuccessListener?) {
        // A purchase that is already acknowledged is skipped entirely, so neither listener
        // callback fires for it.
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // The result arrives in a callback. Because the listener is optional, a null listener
            // leaves both outcomes unreported.
            billingClient.acknowledgePurchase(params) { result: BillingResult ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchaseSuccessListener?.onPurchaseSuccess(purchase)
                } else {
                    purchaseSuccessListener?.onPurchaseError(result.responseCode, purchase)
                }
            }
        }
    }

    /**
     * Purchase invalid if
     * - a receipt exists,
     * - and coach does not have the same active membership as receipt
     */
    @Suppress("RedundantIf", "RedundantSuspendModifier")
    suspend fun checkForMembershipIrregularities() {

        // The empty lambda ignores the client callback's arguments. If no client is returned, the
        // check ends before any query.
        val billingClient = iabInteractor.getBillingClient { _, _ -> } ?: return
        val purchases = queryPurchases(billingClient)
        val membership = coachMembershipInteractor.membership

        // Purchases are null when the user lacks full access or the query failed, and then nothing
        // is checked. Both clauses require an inactive membership. For example, an inactive
        // membership whose type's androidTechnicalName differs from the purchase's first sku is
        // acknowledged, even if the type is not FREE. An active membership never triggers
        // acknowledgement.
        purchases?.forEach { purchase ->
            if (!membership.isActive && membership.type == CoachMembership.Type.FREE ||
                !membership.isActive && membership.type.androidTechnicalName != purchase.skus.first()
            ) {
                // There should either be free + no receipt OR active membership + matching receipt

                Logger.log(
                    "Inconsistent coach membership data, coach does not have an active membership in the app, " +
                    "but Google Play suggests he should have."
                )
                // The null listener means the outcome of this acknowledgement is not reported.
                acknowledgePurchase(purchase, billingClient, null)
            }
        }
    }

    suspend fun getInventory(billingClient: BillingClient): CoachIabInventory? {
        // A null result from querySubscriptions becomes a null inventory instead of an empty one.
        return iabInteractor.querySubscriptions(billingClient, subscriptions)?.let { skuDetails ->
            CoachIabInventory(skuDetails)
        }
    }

    /**
     * Turns the callback-based query into a suspend call. Each path resumes the continuation
     * exactly once.
     */
    suspend fun queryPurchases(billingClient: BillingClient): List<Purchase>? = suspendCoroutine { continuation ->
        if (!userDetails.hasFullAccess) {
            // Users without full access get null, and the billing client is never queried.
            continuation.resume(null)
            return@suspendCoroutine
        }
        try {
            // The callback's billing result is ignored, and its purchase list is returned as it
            // stands.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases -> continuation.resume(purchases) }
        } catch (e: Exception) {
            // An exception thrown while starting the query is logged and turned into a null
            // result.
            Logger.logException(e)
            continuation.resume(null)
        }
    }

}
