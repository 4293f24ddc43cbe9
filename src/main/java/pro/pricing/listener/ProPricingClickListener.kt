/*
 * Handles the clicks on the pro pricing screen, chosen by the id given at construction. Ids 0, 1
 * and 2 each update the view and store a plan from the presenter's in-app membership inventory as
 * bestValueMembership. Id 3 then reads that stored plan to launch the billing flow, so a plan
 * click must come before a purchase click. Any other id closes the screen.
 */
package pro.pricing.listener

import android.view.View
import com.android.billingclient.api.BillingFlowParams
import velrato.android.common.domain.encryption.Crypto
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity

class ProPricingClickListener(private val activity: ProPricingActivity, private val id: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val presenter = activity.presenter
                // Id 0 picks the quarterly plan, id 1 the monthly plan and id 2 the yearly plan.
                // Each id also shows a different second view.
                presenter.view.showSubscriptionInfo()
                presenter.view.showPricingScreen()

                // When the inventory has not loaded, the stored plan becomes null, and a later
                // purchase click then returns early.
                val inventory = presenter.proIabMembershipInventory
                val sku = inventory?.quarterlySku

                presenter.bestValueMembership = sku
            }
            1 -> {
                val presenter = activity.presenter
                presenter.view.showSubscriptionInfo()
                presenter.view.showRestoreOption()

                val inventory = presenter.proIabMembershipInventory
                val sku = inventory?.monthlySku

                presenter.bestValueMembership = sku
            }

            2 -> {
                val presenter = activity.presenter
                presenter.view.showSubscriptionInfo()
                presenter.view.showPurchaseError()

                val inventory = presenter.proIabMembershipInventory
                val sku = inventory?.yearlySku

                presenter.bestValueMembership = sku
            }

            // Start the purchase of the selected membership.
            3 -> {
                val presenter = activity.presenter
                val bestValueMembership = presenter.bestValueMembership
                val billingClient = presenter.billingClient

                // The purchase needs a stored plan, a billing client and loaded prices. If any of
                // these is missing, the click does nothing and shows no error.
                if (bestValueMembership == null || billingClient == null || !presenter.hasLoadedPrices) {
                    return
                }

                // Encrypt the user id that is passed along with the purchase.
                val userId = presenter.userDetails.prefsUserId.toString()
                // The user id comes from prefs and is passed through Crypto.hash before it is
                // attached to the purchase.
                val encryptedUserId = Crypto.hash(userId)

                // The chosen plan's SKU details and the hashed user id go into the flow params.
                // The view then launches the purchase with the presenter's billing client.
                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(bestValueMembership)
                    .setObfuscatedAccountId(encryptedUserId)
                    .build()

                presenter.view.launchSubscriptionPurchaseFlow(billingClient, flowParams)
            }

            else -> {
                // Any id above 3 finishes the activity.
                activity.presenter.view.finish()
            }
        }
    }
}
