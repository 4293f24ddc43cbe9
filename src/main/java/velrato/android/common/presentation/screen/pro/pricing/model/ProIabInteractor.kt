/*
 * Builds on IabInteractor to open billing connections, fetch subscription details for the fitness
 * or food product sets, and check whether a user who is not PRO still holds subscription
 * purchases. Inventory queries wrap the returned SkuDetails in ProIabMembershipInventory, which
 * picks each plan by a substring of its product id. The check starts queryPurchasesAsync with a
 * ProMembershipMismatchListener, which passes any purchases it finds to becomeProInteractor for
 * acknowledgement.
 */
package velrato.android.common.presentation.screen.pro.pricing.model

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import velrato.android.common.data.iab.IabInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.payment.IABSubscription
import velrato.android.logging.Logger
import javax.inject.Inject

class ProIabInteractor @Inject constructor() {

    @Inject
    lateinit var iabInteractor: IabInteractor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var becomeProInteractor: BecomeProInteractor

    /**
     * Each plan getter scans the list in order and returns the first id with the matching
     * substring, or null if no id matches.
     */
    class ProIabMembershipInventory(
        val skuDetails: List<SkuDetails>,
    ) {
        val yearlySku: SkuDetails?
            get() = skuDetails.firstOrNull { it.sku.contains("year") }

        val monthlySku: SkuDetails?
            get() = skuDetails.firstOrNull { it.sku.contains("month") }

        /**
         * For example, "x.quarter" matches here, while "x.quarter.freetrial" is skipped here and
         * picked by freeTrialQuarterlySku instead.
         */
        val quarterlySku: SkuDetails?
            get() = skuDetails.firstOrNull {
                // Only choose the non-free trial quarterly subscription.
                it.sku.contains("quarter") && !it.sku.contains("freetrial")
            }

        val freeTrialQuarterlySku: SkuDetails?
            get() = skuDetails.firstOrNull { it.sku.contains("quarter.freetrial") }
    }

    /**
     * Only this set includes the free-trial quarterly id; the food set below has no such entry.
     */
    val fitnessSubscriptions = listOf(
        IABSubscription.MONTHLY_FITNESS_PRO_MEMBERSHIP_SKU,
        IABSubscription.QUARTERLY_FITNESS_PRO_MEMBERSHIP_SKU,
        IABSubscription.YEARLY_FITNESS_PRO_MEMBERSHIP_SKU,
        IABSubscription.FREE_TRIAL_QUARTERLY_FITNESS_PRO_MEMBERSHIP_SKU,
    )

    val foodSubscriptions = listOf(
        IABSubscription.MONTHLY_FOOD_PRO_MEMBERSHIP_SKU,
        IABSubscription.QUARTERLY_FOOD_PRO_MEMBERSHIP_SKU,
        IABSubscription.YEARLY_FOOD_PRO_MEMBERSHIP_SKU,
    )

    /**
     * For a user that is not PRO, looks up the subscription purchases
     * and acknowledges them when there are any.
     */
    suspend fun checkActiveProSubscription() {
        // PRO members return before any billing connection is opened.
        if (userDetails.isProMember()) {
            return
        }

        try {
            // When no billing client is returned, the check is skipped silently.
            // Purchase updates are of no interest to this check, so its listener ignores them.
            iabInteractor.getBillingClient(PurchasesUpdatedListener { _, _ -> })?.let { client ->
                client.queryPurchasesAsync(
                    BillingClient.SkuType.SUBS,
                    ProMembershipMismatchListener(
                        this,
                        client,
                    )
                )
            }
        } catch (e: Throwable) {
            // Any throwable from getting the client or starting the query is logged and swallowed,
            // so the caller sees a normal return.
            Logger.logException(e)
        }
    }

    /**
     * Unlike the check above, this passes the caller's listener through, so the caller receives
     * purchase updates.
     */
    suspend fun startBillingConnection(
        listener: PurchasesUpdatedListener,
    ): BillingClient? = iabInteractor.getBillingClient(
        billingResultListener = listener,
    )

    /**
     * A null result from querySubscriptions yields null rather than an empty inventory; the food
     * query below works the same way.
     */
    suspend fun getFitnessAppInventory(client: BillingClient): ProIabMembershipInventory? {
        return iabInteractor.querySubscriptions(
            client,
            fitnessSubscriptions
        )?.let { inventory ->
            ProIabMembershipInventory(inventory)
        }
    }

    suspend fun getFoodAppInventory(client: BillingClient): ProIabMembershipInventory? {
        return iabInteractor.querySubscriptions(
            client,
            foodSubscriptions
        )?.let { inventory ->
            ProIabMembershipInventory(inventory)
        }
    }

}
