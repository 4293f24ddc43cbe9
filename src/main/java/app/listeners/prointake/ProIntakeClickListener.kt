/*
 * Click listener for the pro intake screen. Code 0 opens home and closes the activity. Any other
 * code starts a subscription purchase through the presenter's billing client when the inventory,
 * client and SKU are all present.
 */
package app.listeners.prointake

import android.view.View
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import velrato.android.common.domain.encryption.Crypto
import velrato.android.virtuagym.presentation.screen.onboarding.pro.view.ProIntakeActivity

class ProIntakeClickListener(val activity: ProIntakeActivity,
                             val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                with(activity) {
                    navigator.openHome()
                    finish()
                }
            }
            else -> {
                with(activity) {
                    presenter.run {
                        membershipInventory?.let {
                            var chosenSku: SkuDetails? = null
                            // Users with an active subscription get the plain quarterly SKU, and
                            // all others get the free-trial quarterly one.
                            if (hasActiveSubscription) {
                                chosenSku = it.getQuarterlySku()
                            } else {
                                chosenSku = it.getFreeTrialQuarterlySku()
                            }

                            // If the inventory, the billing client or the chosen SKU is null, the
                            // click does nothing and shows no message.
                            if (billingClient != null && chosenSku != null) {
                                // The local user id is turned into a string and passed through
                                // Crypto.hash before it goes into the billing parameters.
                                val hashedUserId = Crypto.hash(userDetails.localUserId.toString())
                                val params = BillingFlowParams.newBuilder()
                                        .setSkuDetails(chosenSku)
                                        .apply { a = hashedUserId }
                                        .build()
                                this.view.launchSubscriptionPurchaseFlow(billingClient!!, params)
                            }
                        }
                    }
                }
            }
        }
    }
}
