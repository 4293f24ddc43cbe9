/*
 * Loads the free-trial pro membership during onboarding. A coroutine opens a billing connection,
 * fetches the membership inventory, starts a subscription-history query and shows the quarterly
 * price. History and purchase callbacks arrive through ProIntakeBillingListener, which writes
 * hasActiveSubscription back here, and acknowledgement results return through the
 * BecomeProInteractor.Listener methods. view must be set before loadFreeTrialMembership, because
 * the coroutine calls it.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.pro.presenter

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.screen.pro.pricing.model.BecomeProInteractor
import velrato.android.common.presentation.screen.pro.pricing.model.ProIabInteractor
import velrato.android.logging.Logger
import kotlinx.coroutines.launch
import javax.inject.Inject

class ProIntakePresenter @Inject constructor() : ScreenPresenter(), BecomeProInteractor.Listener {
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var proIabInteractor: ProIabInteractor

    @Inject
    lateinit var becomeProInteractor: BecomeProInteractor

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * ProIntakeBillingListener writes this once purchase history arrives; it stays false until
     * then.
     */
    var hasActiveSubscription = false
    var membershipInventory: ProIabInteractor.ProIabMembershipInventory? = null
    var billingClient: BillingClient? = null
    lateinit var view: View

    interface View {
        fun onPurchaseSuccess()
        fun showPrice(price: Long)
        fun launchSubscriptionPurchaseFlow(billingClient: BillingClient, billingFlowParams: BillingFlowParams)
    }

    fun loadFreeTrialMembership() {
        // This instance is handed to startBillingConnection, and a separate instance serves the
        // history query.
        val billingListener = ProIntakeBillingListener(this)
        scope.launch {
            billingClient = proIabInteractor.startBillingConnection(billingListener)
            billingClient?.let {
                membershipInventory = proIabInteractor.getFitnessAppInventory(it)
                if (membershipInventory != null) {
                    val queryPurchasesListener = ProIntakeBillingListener(this@ProIntakePresenter)

                    // Query the user's subscription purchase history.
                    billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, queryPurchasesListener)

                    membershipInventory?.let { membershipInventory ->
                        if (membershipInventory.skuDetails.isNotEmpty()) {
                            // priceAmountMicros is the Play Billing price in millionths of the
                            // currency unit, for example 9,990,000 for 9.99, and it is passed to
                            // showPrice unchanged.
                            val priceInCents = membershipInventory.quarterlySku!!.priceAmountMicros
                            view.showPrice(priceInCents)
                        }
                    }
                }
            }

            // This check runs after the let block, so a failed connection is logged, while a
            // missing inventory is not.
            if (billingClient == null) {
                Logger.log("billingClient could not be retrieved")
            }
        }
    }

    /**
     * A failed acknowledgement is not reported to the view.
     */
    override fun onPurchaseAcknowledgeFailed() {
    }

    override fun onPurchaseAcknowledged() {
        // The view call runs on the presenter's scope, like the other view calls in this class.
        scope.launch {
            view.onPurchaseSuccess()
        }
    }
}
